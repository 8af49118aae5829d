package views;

import android.view.ViewTreeObserver;

import com.af.commons.ui.NestedScrollableHost;

/**
 * Pre-draw listener of a NestedScrollableHost; it lets every frame draw.
 */
public final class HostPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public HostPreDrawListener(NestedScrollableHost host) {
    }

    /**
     * Returning true lets the pending frame draw; returning false would cancel that frame.
     */
    @Override
    public boolean onPreDraw() {
        return true;
    }
}
