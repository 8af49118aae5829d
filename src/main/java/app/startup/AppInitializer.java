/*
 * Singleton that runs component initializers declared in manifest metadata. discoverComponents
 * keeps the metadata keys whose value equals the androidx_startup string and whose class
 * implements Initializer, then initializes each one. initialize works depth-first: it builds each
 * dependency before the component itself and caches every result per class in mResults. A set of
 * in-progress classes is used to detect dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.af.fo2.R;

import androidx.startup.Initializer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile AppInitializer sInstance;

    public static final Object sLock = new Object();

    /**
     * Accumulates across discoverComponents calls and is never cleared.
     */
    public final HashSet mStartupClasses;
    public final Context mContext;
    public final HashMap mResults;

    public AppInitializer(Context context) {
        // Only the application context is kept, so a shorter-lived context passed in is not
        // retained.
        mContext = context.getApplicationContext();
        mStartupClasses = new HashSet();
        mResults = new HashMap();
    }

    /**
     * Get the singleton {@link AppInitializer}.
     *
     * @param context {@link Context}
     */
    public static AppInitializer getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Initializes a component given its {@link Initializer} class.
     *
     * @param component       The component to initialize.
     * @param initializing
     *          Keeps track of components that are in the process of being initialized.
     */
    public final Object initialize(
            Class component,
            HashSet initializing
    ) {
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(component.getSimpleName());
            }

            // initializing holds the classes on the current dependency path. For A depending on B
            // and B on A: A is added, B is added, and the call for A finds it present and throws.
            // B's catch wraps that error, and A's catch wraps it again.
            if (!initializing.contains(component)) {
                Object result;
                // Results are cached per class, so each component's create(Context) runs at most once
                // for this initializer.
                if (!mResults.containsKey(component)) {
                    initializing.add(component);
                    try {
                        // Requires a no-arg constructor; reflection failures are wrapped by the
                        // catch below.
                        Initializer initializer = (Initializer)
                                component.getDeclaredConstructor().newInstance();

                        // Dependencies are initialized depth-first before this component, so their
                        // results are already in mResults when create runs.
                        List dependencies = initializer.dependencies();
                        // Dependencies already in mResults are skipped; the others recurse with
                        // the same initializing set.
                        if (!dependencies.isEmpty()) {
                            Iterator iterator = dependencies.iterator();
                            while (iterator.hasNext()) {
                                Class dependency = (Class) iterator.next();
                                if (!mResults.containsKey(dependency)) {
                                    initialize(dependency, initializing);
                                }
                            }
                        }
                        result = initializer.create(mContext);

                        // A component leaves the in-progress set and is cached only after create
                        // succeeds.
                        initializing.remove(component);
                        mResults.put(component, result);

                    } catch (Throwable throwable) {
                        // Any failure, including one from a dependency's own wrapped exception,
                        // becomes a new InitializationException.
                        throw new InitializationException(throwable);
                    }

                } else {
                    result = mResults.get(component);
                }

                return result;

            } else {
                String message = String.format("Cannot initialize %s. Cycle detected.",
                        component.getName()
                );
                throw new IllegalStateException(message);
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Discovers all components registered with the {@link AppInitializer}.
     */
    public final void discoverComponents(Bundle metadata) {
        String value = mContext.getString(R.string.androidx_startup);
        // With null metadata nothing is discovered or initialized.
        if (metadata != null) {
            try {
                HashSet components = new HashSet();
                Iterator it = metadata.keySet().iterator();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    // getString returns null for keys whose value is not a string, so those never
                    // match.
                    if (value.equals(metadata.getString(key, null))) {
                        // An unknown class name throws ClassNotFoundException, which is wrapped
                        // below and stops discovery.
                        Class clazz = Class.forName(key);
                        // Classes that do not implement Initializer are skipped silently rather than
                        // rejected.
                        if (Initializer.class
                                .isAssignableFrom(clazz)) {
                            mStartupClasses.add(clazz);
                        }
                    }
                }

                it = mStartupClasses.iterator();

                while (it.hasNext()) {
                    Class component = (Class) it.next();
                    // One shared in-progress set is used for all roots. Components already created
                    // as dependencies of earlier roots come straight from mResults.
                    initialize(component, components);
                }
            } catch (ClassNotFoundException exception) {
                throw new InitializationException(exception);
            }
        }
    }
}
