package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view below the direct children of a root view, as view bindings look their views up.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            // A root that is not a ViewGroup has no children to search.
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            // The root itself is never checked. The first child whose subtree holds the id wins.
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
