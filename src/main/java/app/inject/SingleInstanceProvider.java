/*
 * Wraps a ScopedProvider so that its value is computed once and then served from a volatile cache.
 */
package app.inject;

import javax.inject.Provider;

public final class SingleInstanceProvider<T> implements Provider<T> {
    /** Sentinel marking that no value has been cached yet. */
    public static final Object UNINITIALIZED = new Object();

    /**
     * An existing SingleInstanceProvider is returned unchanged, so wrapping twice adds no extra
     * layer.
     */
    public static Provider asScoped(ScopedProvider delegate) {
        if ((Object) delegate instanceof SingleInstanceProvider)
            return delegate;
        return new SingleInstanceProvider(delegate);
    }

    public volatile Provider<T> delegate;
    public volatile Object cachedValue = UNINITIALIZED;

    public SingleInstanceProvider(ScopedProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T get() {
        Object result = cachedValue;
        // Double-checked locking: the delegate is invoked at most once
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock, because another thread may have filled the cache while
                // this one waited.
                result = cachedValue;
                if (result == UNINITIALIZED) {
                    result = delegate.get();

                    // If delegate.get() re-entered this method on the same thread, that inner call
                    // has already cached a value, and a different outer result is rejected.
                    Object provided = cachedValue;
                    if (provided != UNINITIALIZED && provided != result)
                        throw new IllegalStateException(
                            "Scoped provider was invoked recursively returning "
                                    + "different results: " + provided + " & "
                                    + result + ". This is likely due to a "
                                    + "circular dependency.");

                    cachedValue = result;
                    // The delegate is dropped after caching, so later calls never reach it.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
