/*
 * Carries a service name, a binder and two flags across a parcel in the safe-parcel format.
 * CREATOR rebuilds the object on the receiving side, reading the same numbered fields.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A named service with its binder and two flags, written as numbered fields; field ids must match
 * ServiceInfoCreator.
 */
public final class ServiceInfo extends AbstractSafeParcelable
{
	public static final Parcelable.Creator<ServiceInfo> CREATOR = new ServiceInfoCreator();
	public final String name;
	public final IBinder binder;
	public final boolean firstFlag;
	public final boolean secondFlag;

	public ServiceInfo(String name, IBinder binder, boolean firstFlag, boolean secondFlag)
	{
		this.name = name;
		this.binder = binder;
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		// beginObjectHeader writes a placeholder length. finishObjectHeader fills it in with the
		// size of everything written in between, which lets a reader skip the object or check
		// where it ends.
		int header = SafeParcelWriter.beginObjectHeader(out);
		// Passing false means a null name writes no field at all rather than a null marker, so the
		// reader keeps its default. The binder is written the same way.
		SafeParcelWriter.writeString(out, 1, name, false);
		SafeParcelWriter.writeIBinder(out, 2, binder, false);
		SafeParcelWriter.writeBoolean(out, 3, firstFlag);
		SafeParcelWriter.writeBoolean(out, 4, secondFlag);
		SafeParcelWriter.finishObjectHeader(out, header);
	}
}
