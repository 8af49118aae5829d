/*
 * Opens a LicenseDialog for the tapped row. The position indexes licenses directly because
 * licenseNames, which feeds the adapter, was built in the same order.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import dialogs.LicenseDialog;
import licenses.License;

public final class LicenseItemClickListener implements AdapterView.OnItemClickListener {
    public final LicensesFragment fragment;

    public LicenseItemClickListener(LicensesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        LicensesFragment f = fragment;
        // For example, tapping row 2 opens the dialog for licenses.get(2).
        License license = f.licenses.get(position);
        f.openScreen(new LicenseDialog(license));
    }
}
