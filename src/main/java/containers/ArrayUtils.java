package containers;

/**
 * Search in the sorted head of an int array.
 */
public final class ArrayUtils {
    /**
     * Index of key in keys[0..size), else the complement of its insertion point.
     */
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps mid correct even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int v = keys[mid];
            if (v < key) {
                lo = mid + 1;
            } else if (v > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // Always negative: a key before all elements gives -1, and one past size 3 gives -4.
        return ~lo;
    }
}
