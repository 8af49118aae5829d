package encoders;

/**
 * Stands in for the crash reporter's report JSON encoder; the report parsers only name its type.
 */
public final class JsonEncoder {
}
