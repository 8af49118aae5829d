package app;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import prefs.PreferenceStore;

import app.result.BaseActivity;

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
            edit.putInt("version", 107).apply();
        } catch (Exception unused) {
        }
    }
}
