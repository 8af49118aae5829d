/*
 * Finishes the splash fade. When the wallpaper's fade animation ends, it starts a game session for
 * an installed game using that game's saved control type and patch variant. It then points native
 * output at the surface view and hides the wallpaper.
 */
package app.savegame;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.data.saves.GameBoxException;
import app.data.saves.IntMapper;
import app.ErrorLogger;
import com.af.fo2.Natives;

public final class FadeEndListener implements Animation.AnimationListener {
    public final FadeInRunnable runnable;

    public FadeEndListener(FadeInRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MainFragment fragment = runnable.fragment;
        // splashDone makes this run at most once per splash; MainFragment also sets it on pause,
        // so an end arriving after that returns here without starting anything.
        if (fragment.splashDone) {
            return;
        }

        fragment.splashDone = true;

        final SurfaceView surfaceView = fragment.binding.surfaceView;

        if (fragment.gameBox.isInstalled()) {
            try {
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences(fragment.gameBox.game.key, Context.MODE_PRIVATE);
                // control_type is stored as a numeric string and used as an index into
                // IntMapper.values(2); hash_variant falls back to the code of the game's first
                // patch.
                int controlMode = IntMapper.values(2)[Integer.parseInt(prefs.getString("control_type", "0"))];
                String defaultHash = fragment.gameBox.getPatches().get(0).code;
                String hash = prefs.getString("hash_variant", defaultHash);
                fragment.getAppComponent().appState.createSession(fragment.gameBox, hash, controlMode).getClass();
                Natives.nativeSetProcessSurface(surfaceView);
                final ImageView imageView = fragment.binding.imageView;
                imageView.setVisibility(View.INVISIBLE);
            } catch (GameBoxException e) {
                // A GameBoxException is only logged; the wallpaper is still hidden below.
                ErrorLogger.log(e);
            }
        }
        final ImageView imageView = runnable.fragment.binding.imageView;
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        return;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        return;
    }
}
