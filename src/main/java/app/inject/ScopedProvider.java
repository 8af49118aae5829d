package app.inject;

import provider.Provider;

/**
 * Marker type: the only delegate type SingleInstanceProvider accepts.
 */
public interface ScopedProvider<T> extends Provider<T> {
}
