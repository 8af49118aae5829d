/*
 * A marker subtype of Provider that asScoped accepts for single-instance caching.
 */
package app.inject;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {
}
