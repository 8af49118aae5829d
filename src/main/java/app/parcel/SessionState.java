/*
 * Holds an account name, an include-all flag and two ints, and writes them to a Parcel as
 * SafeParcel fields 1 to 4, which SessionStateCreator reads back by the same ids.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import mapping.ScopeLevels;

import javax.annotation.Nullable;

public final class SessionState extends AbstractSafeParcelable
{
	public static final Parcelable.Creator<SessionState> CREATOR = new SessionStateCreator();
	public final boolean includeAll;
	@Nullable public final String accountName;
	public final int scopeLevel;
	public final int priority;

	public SessionState(boolean includeAll, String accountName, int scopeLevel, int priority)
	{
		this.includeAll = includeAll;
		this.accountName = accountName;
		// The stored ints are the ScopeLevels results minus one, not the raw arguments.
		// SessionStateCreator passes the values it reads straight to this constructor, so those
		// values go through this conversion again.
		this.scopeLevel = ScopeLevels.fromValue(scopeLevel) - 1;
		this.priority = ScopeLevels.priorityFromValue(priority) - 1;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		int header = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeBoolean(out, 1, includeAll);
		SafeParcelWriter.writeString(out, 2, accountName, false);
		SafeParcelWriter.writeInt(out, 3, scopeLevel);
		SafeParcelWriter.writeInt(out, 4, priority);
		SafeParcelWriter.finishObjectHeader(out, header);
	}
}
