package appbase;

import android.app.Application;

/**
 * Application that holds the app's component; the subclass creates it in onCreate.
 */
public abstract class ComponentApplication<C> extends Application {
    /**
     * Null until the subclass assigns it in onCreate.
     */
    public C component;
}
