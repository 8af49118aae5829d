/*
 * A provider that returns the instance it was constructed with on every get.
 */
package app.inject;

public final class InstanceProvider<T> implements ScopedProvider<T> {
    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public final T get() {
        return instance;
    }
}
