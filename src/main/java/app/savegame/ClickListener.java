/*
 * Handles the two taps MainFragment wires to it: index 0 pushes a new SettingsFragment onto the
 * parent, which must be a NavigationFragment for the cast to succeed. Any other index runs the
 * fragment's rating prompt.
 */
package app.savegame;

import android.view.View;

import navigation.NavigationFragment;

public final class ClickListener implements View.OnClickListener {
    public final int index;
    public final MainFragment target;

    public ClickListener(MainFragment target, int i) {
        this.index = i;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                int defaultItem = MainFragment.DEFAULT_ITEM;
                ((NavigationFragment) target.getParentFragment()).push(new SettingsFragment());
                return;
            default:
                int defaultItem2 = MainFragment.DEFAULT_ITEM;
                target.promptRating();
        }
    }
}
