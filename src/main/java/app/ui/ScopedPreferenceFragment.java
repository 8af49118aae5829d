/*
 * A preference fragment that is generic over an activity type and the app component type that
 * activity carries. It adds no members.
 */
package app.ui;

import androidx.preference.PreferenceFragmentCompat;

import app.result.BaseActivity;
import component.AppComponent;

public abstract class ScopedPreferenceFragment<A extends BaseActivity<C>, C extends AppComponent> extends PreferenceFragmentCompat {
}
