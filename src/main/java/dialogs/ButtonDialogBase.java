package dialogs;

import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import component.AppComponent;

/**
 * Base for dialog fragments that show an alert dialog.
 */
public abstract class ButtonDialogBase<C extends AppComponent>
        extends DialogFragment {

    @Override
    public final void onStart() {
        super.onStart();

        // getDialog() must return null or an AlertDialog; any other type throws ClassCastException.
        androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) getDialog();
        if (dlg != null) {
            // The button is looked up but not used
            Button b = dlg.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE);
        }
    }
}
