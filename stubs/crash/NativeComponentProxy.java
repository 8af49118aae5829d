package crash;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for the crash reporter's holder of the native component, set once it is available.
 */
public final class NativeComponentProxy {
    public final AtomicReference<NativeComponent> component = new AtomicReference<>();
}
