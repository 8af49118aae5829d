/*
 * Builds the app-wide services once from the Application and keeps them in final fields for every
 * screen to share. If construction throws GameBoxException, no component is made.
 */
package component;

import android.app.Application;

import app.data.saves.GameBoxException;
import app.data.saves.GameBoxRepository;

import licenses.LicenseHolder;

import loading.TaskQueue;

import prefs.PreferenceStore;

import java.io.File;

/**
 * Everything the app shares, built once from the Application when it starts.
 */
public final class AppComponent {
    public final Application application;
    public final GameBoxRepository gameBoxes;
    public final AppState appState;
    public final PreferenceStore preferences;
    public final TaskQueue taskQueue;
    public final LicenseHolder licenseHolder;

    public AppComponent(Application application) throws GameBoxException {
        this.application = application;
        // Game boxes live in a "gameboxes" folder under the app's private files directory.
        this.gameBoxes = new GameBoxRepository(new File(application.getFilesDir(), "gameboxes"));
        this.appState = new AppState();
        // The store only keeps the name "app_preferences" and the context, and callers open the
        // file themselves.
        this.preferences = new PreferenceStore(application, "app_preferences");
        this.taskQueue = new TaskQueue();
        this.licenseHolder = new LicenseHolder(application);
    }
}
