/*
 * Click listener whose behaviour is fixed by the action code given at construction: 1 sends an F6
 * key press to the native side, 0 and 2 do nothing further, and any other code cancels the dialog.
 */
package dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.savegame.SaveGameFragment;
import com.af.fo2.Natives;
import com.af.fo2.activity.GameActivity;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public final int action;
    public DialogCloseListener(final int action) {
        this.action = action;
    }

    @Override
    public final void onClick(final DialogInterface dlg, final int button) {
        // The unused static reads initialise the owning classes
        switch (action) {
            case 0: {
                int noAction = TaskProgressDialog.NO_ACTION;
                break;
            }
            case 1: {
                int zeroValue = GameActivity.ZERO_VALUE;
                Natives.nativeKey(KeyEvent.KEYCODE_F6, '\0');
                break;
            }
            case 2: {
                int zeroValue = GameActivity.ZERO_VALUE;
                break;
            }
            default: {
                int defaultMode = SaveGameFragment.DEFAULT_MODE;
                // cancel() rather than dismiss() is called, so any cancel listener on the dialog
                // runs as well.
                dlg.cancel();
                break;
            }
        }
    }
}
