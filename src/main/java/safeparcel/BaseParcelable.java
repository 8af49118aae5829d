package safeparcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A Play services parcelable written as numbered safe-parcel fields.
 */
public abstract class BaseParcelable extends AbstractSafeParcelable {
}
