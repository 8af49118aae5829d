/*
 * Makes a bottom-sheet dialog open fully when it appears. It stretches the sheet container to full
 * height and sets its behavior to the expanded state.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.af.fo2.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(@NonNull final DialogInterface dialogInterface) {
        final int
                bottomSheetInternalId = R.id.design_bottom_sheet,
                newState = BottomSheetBehavior.STATE_EXPANDED;

        // The cast only holds for a BottomSheetDialog; any other dialog type throws
        // ClassCastException here.
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;

        // design_bottom_sheet is the Material library's id for the frame that holds the sheet
        // content.
        final FrameLayout bottomSheet = bottomSheetDialog.findViewById(bottomSheetInternalId);

        final ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (layoutParams != null) {
            // With MATCH_PARENT height, the expanded sheet fills the window rather than wrapping
            // its content.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Setting the params again makes the view pick up the changed height.
        bottomSheet.setLayoutParams(layoutParams);

        // Behavior :
        final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        // The expanded state is set after the resize so the sheet opens at the new full height.
        behavior.setState(newState);
    }

    /**
     * @param fragment the settings sheet this listener belongs to
     */
    public BottomSheetShowListener(final GameSettingsDialog fragment) {
        this.fragment = fragment;
    }

    public final GameSettingsDialog fragment;
}
