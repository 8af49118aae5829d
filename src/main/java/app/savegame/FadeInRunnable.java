/*
 * Fades MainFragment's wallpaper image from fully opaque to fully transparent over one second with
 * an accelerating curve. It attaches a FadeEndListener that starts the game when the animation
 * ends. MainFragment posts it after a delay or runs it directly on a tap.
 */
package app.savegame;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class FadeInRunnable implements Runnable {
    public final MainFragment fragment;

    public FadeInRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(1000L);
        Animation.AnimationListener end = new FadeEndListener(this);
        anim.setAnimationListener(end);
        final ImageView imageView = fragment.binding.imageView;
        imageView.startAnimation(anim);
    }
}
