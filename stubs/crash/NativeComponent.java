package crash;

/**
 * Stands in for the crash reporter's native crash handler component.
 */
public interface NativeComponent {
}
