/*
 * Abstract base that binds a component fragment to MainActivity and AppComponent; it declares
 * nothing of its own.
 */
package app.settings;

import com.af.fo2.activity.MainActivity;

import app.ui.ComponentFragment;

import component.AppComponent;

public abstract class SettingsPresenterBase extends ComponentFragment<MainActivity, AppComponent> {}
