/*
 * Click listener that dismisses the LicenseDialog given at construction, whichever dialog or
 * button the click reports.
 */
package dialogs;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final LicenseDialog dialog;

    public DismissClickListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dlg, int button) {
        dialog.dismiss();
    }
}
