/*
 * Shows a non-cancelable alert describing one dependency's license. onCreateDialog finds the
 * License in the app component's LicenseHolder by the name stored under "dependency". It then
 * inflates the license layout, fills or hides each text view, and adds an OK button that dismisses
 * the dialog. The constructor and onSaveInstanceState write the same key, so a re-created fragment
 * finds the same entry again.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import alert.AlertController;

import alert.AlertDialogBuilder;
import app.ErrorLogger;
import app.result.BaseActivity;
import com.af.commons.utils.FileUtils;
import com.af.fo2.R;
import licenses.License;
import licenses.LicenseDetail;
import licenses.LicenseHolder;

import java.io.IOException;
import java.io.InputStream;

public final class LicenseDialog extends ButtonDialogBase {
    // License
    public License license;

    /**
     * Only the name goes into the arguments; onCreateDialog looks the License up again by that
     * name, so the field is empty until onCreateDialog runs.
     */
    public LicenseDialog(final License license) {
        final Bundle args = new Bundle();
        args.putString("dependency", license.name);
        setArguments(args);
    }

    public LicenseDialog() {
        // Used by the FragmentManager to re-create the dialog with its saved arguments.
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The dialog is made non-cancelable, so back presses and outside touches leave the
        // dialog open.
        setCancelable(false);
        AlertDialogBuilder builder = new AlertDialogBuilder((BaseActivity) getActivity());

        // Restore license
        final LicenseHolder holder = ((BaseActivity) getActivity()).getAppComponent().licenseHolder;
        final String id =  getArguments().getString("dependency", "");
        // Takes the first License whose name equals the stored id; with no match the field is set
        // to null.
        license = holder.getLicenses().stream().filter(l -> l.name.equals(id)).findFirst().orElse(null);

        // Construct view
        final View view = requireActivity().getLayoutInflater()
                .inflate(R.layout.dialog_license, null);

        // Retrieve views
        final TextView dependencyName = view.findViewById(R.id.license_dependency_name);
        final TextView dependencyDesc = view.findViewById(R.id.license_dependency_desc);
        final TextView licenseName = view.findViewById(R.id.license_name);
        final TextView licenseUrl = view.findViewById(R.id.license_url);
        final TextView licenseText = view.findViewById(R.id.license_text);

        // Dependency
        {
            // Each text view below is filled when its value is non-null and set to GONE otherwise,
            // so absent fields leave no empty rows.
            String name = license.name;
            if (name != null) {
                dependencyName.setText(name);
            } else {
                dependencyName.setVisibility(View.GONE);
            }
        }

        {
            String desc = license.description;
            if (desc != null) {
                dependencyDesc.setText(desc);
            } else {
                dependencyDesc.setVisibility(View.GONE);
            }
        }

        // License
        {
            String name = null;
            if (license.getLicense() != null) {
                // The shown name is read from the first entry of the licenses list, while the null
                // check goes through getLicense.
                name = license.licenses.get(0).name;
            }
            if (name != null) {
                licenseName.setText(name);
            } else {
                licenseName.setVisibility(View.GONE);
            }
        }
        {
            String s = null;
            LicenseDetail l = license.getLicense();
            if (l != null) {
                s = l.url;
            }
            if (s != null) {
                // Visibility is set in both branches, so this view does not depend on its layout
                // default.
                licenseUrl.setVisibility(View.VISIBLE);
                licenseUrl.setText(s);
            } else {
                licenseUrl.setVisibility(View.GONE);
            }
        }
        // Text
        {
            String s = null;
            LicenseDetail l = license.getLicense();
            if (l != null) {
                String content = l.name;
                String file = null;
                // Only a license name containing both "Apache" and "2", such as "Apache License
                // 2.0", selects a bundled asset file; every other name leaves file null and the
                // text view hidden.
                if (content.contains("Apache") && content.contains("2")) {
                    file = "APACHE_2.0_LICENSE.txt";
                }
                if (file != null) {
                    try {
                        // The file is read from the assets of the context held by the holder's
                        // provider; an IOException is logged and leaves s null, which hides the
                        // text view.
                        InputStream in = holder.provider.context.getAssets().open(file);
                        String literal = FileUtils.readStream(in);
                        if (literal != null) s = literal;
                    } catch (IOException e) {
                        ErrorLogger.log(e);
                    }
                }
            }

            if (s != null) {
                licenseText.setVisibility(View.VISIBLE);
                licenseText.setText(s);
            } else {
                licenseText.setVisibility(View.GONE);
            }
        }

        // The view and the cancel flag are set directly on the builder's AlertParams, matching
        // setCancelable(false) on the fragment.
        AlertController.AlertParams params = builder.params;
        params.mView = view;
        params.mCancelable = false;
        // The OK button closes this fragment through DismissClickListener.
        builder.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
        return builder.create();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Uses the same key as the constructor, so onCreateDialog finds the license again after recreation.
        super.onSaveInstanceState(outState);

        // Persist license
        outState.putString("dependency", license.name);
    }
}
