package common;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Argument checks of the Play services pieces.
 */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }
}
