/*
 * On any dialog button, stores MainActivity.VERSION under the key "version" in the shared
 * preferences named by the app's PreferenceStore, written with apply. Any exception, including one
 * from getAppComponent, is ignored, so the click itself never fails.
 */
package app;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import prefs.PreferenceStore;

import app.result.BaseActivity;
import com.af.fo2.activity.MainActivity;

public final class VersionStampListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public VersionStampListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseActivity baseActivity = this.activity;
        try {
            PreferenceStore preferenceStore = baseActivity.getAppComponent().preferences;
            SharedPreferences.Editor edit = preferenceStore.context.getSharedPreferences(preferenceStore.name, 0).edit();
            edit.putInt("version", MainActivity.VERSION).apply();
        } catch (Exception unused) {
        }
    }
}
