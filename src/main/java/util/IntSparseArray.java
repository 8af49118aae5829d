/*
 * Maps int keys to values with two parallel arrays, keeping keys sorted ascending in the first
 * size slots so lookups can binary search. append is quick for a key above the last one and falls
 * back to insert otherwise. insert replaces an existing value, reuses a DELETED slot at the
 * insertion point, or shifts the tail right, growing both arrays when full. Slots holding DELETED
 * count toward size but read as absent in getOrDefault.
 */
package util;

import containers.ArrayUtils;

public final class IntSparseArray<E> implements Cloneable {
    /**
     * Marker for an emptied slot; compared by identity only.
     */
    public static final Object DELETED = new Object();
    public int[] keys;
    public int size;
    public Object[] values;

    public IntSparseArray() {
        // Capacity in bytes: the first (1 << i) - 12 that holds 40, else 40
        int n = 40;
        // i=4 gives 4, i=5 gives 20 and i=6 gives 52, so n is 52 bytes and each array starts with
        // 13 slots.
        int i = 4;
        while (true) {
            if (i >= Integer.BYTES * 8) {
                break;
            }
            int x = (1 << i) - 12;
            if (40 <= x) {
                n = x;
                break;
            }
            i++;
        }
        keys = new int[n / Integer.BYTES];
        values = new Object[n / Integer.BYTES];
    }

    public final void append(int key, E value) {
        // A key not above the last key would break the sort order, so it goes through insert,
        // which also replaces an equal key.
        if (size != 0 && key <= keys[size - 1]) {
            insert(key, value);
            return;
        }
        int pos = size;
        if (pos >= keys.length) {
            // Growth is sized the same way: with 13 full slots n is 14*4=56, i=7 gives 116, so the
            // arrays grow to 29 slots; if no power fits, n keeps its raw value.
            int n = (pos + 1) * 4;
            int i = 4;
            while (true) {
                if (i >= Integer.BYTES * 8) {
                    break;
                }
                int x = (1 << i) - 12;
                if (n <= x) {
                    n = x;
                    break;
                }
                i++;
            }
            int[] nkeys = new int[n / Integer.BYTES];
            Object[] nvalues = new Object[n / Integer.BYTES];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }
        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    public final void insert(int key, E value) {
        // A negative result is taken as the complement of the insertion point and decoded by ~pos
        // below.
        int pos = ArrayUtils.binarySearch(size, key, keys);
        if (pos >= 0) {
            values[pos] = value;
        } else {
            pos = ~pos;
            // An emptied slot exactly at the insertion point is overwritten in place, with no
            // shift and no change to size.
            if (pos < size && values[pos] == DELETED) {
                keys[pos] = key;
                values[pos] = value;
                return;
            }
            if (size >= keys.length) {
                int n = (size + 1) * 4;
                int i = 4;
                while (true) {
                    if (i >= Integer.BYTES * 8) {
                        break;
                    }
                    int x = (1 << i) - 12;
                    if (n <= x) {
                        n = x;
                        break;
                    }
                    i++;
                }
                int[] nkeys = new int[n / Integer.BYTES];
                Object[] nvalues = new Object[n / Integer.BYTES];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }
            int tail = size - pos;
            if (tail != 0) {
                System.arraycopy(keys, pos, keys, pos + 1, tail);
                System.arraycopy(values, pos, values, pos + 1, size - pos);
            }
            keys[pos] = key;
            values[pos] = value;
            size++;
        }
    }

    @Override
    public final String toString() {
        if (size <= 0) return "{}";
        int buffer = 28; // Rough estimate, 28 chars per entry
        StringBuilder string = new StringBuilder(size * buffer);
        string.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) string.append(", ");
            string.append(keys[i]);
            string.append('=');
            Object val = values[i];
            // A value that is this array itself prints as "(this Map)" instead of recursing into
            // toString.
            if (val != this) {
                string.append(val);
            } else {
                string.append("(this Map)");
            }
        }
        string.append('}');
        return string.toString();
    }

    @Override
    public final IntSparseArray<E> clone() {
        try {
            //noinspection unchecked
            IntSparseArray<E> result = (IntSparseArray<E>) super.clone();
            // Both arrays are copied so the clone's inserts do not touch this one's storage; the
            // stored values themselves are shared.
            result.keys = keys.clone();
            result.values = values.clone();
            return result;
        } catch (CloneNotSupportedException foo) {
            throw new AssertionError(foo);
        }
    }

    /**
     * Returns the fallback both for absent keys and for keys whose slot holds DELETED.
     */
    public final Object getOrDefault(int key, Integer valueIfKeyNotFound) {
        int pos = ArrayUtils.binarySearch(size, key, keys);
        if (pos >= 0 && values[pos] != DELETED)
            return values[pos];
        else return valueIfKeyNotFound;
    }
}
