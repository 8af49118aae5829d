package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import util.ViewFinder;

import mapping.ScopeLevels;
import safeparcel.BaseParcelable;

import javax.annotation.Nullable;

/**
 * Parcelable session settings written as numbered fields; field ids must match
 * SessionStateCreator.
 */
public final class SessionState extends BaseParcelable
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
		// Stores the value from ScopeLevels.fromValue minus one, so the constructor, and hence
		// every unparcel, passes this value through conversion again.
		this.scopeLevel = ScopeLevels.fromValue(scopeLevel) - 1;
		this.priority = ViewFinder.priorityFromValue(priority) - 1;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		int header = ViewFinder.beginObjectHeader(out, 20293);
		ViewFinder.writeBoolean(out, 1, includeAll);
		ViewFinder.writeString(out, 2, accountName);
		ViewFinder.writeInt(out, 3, scopeLevel);
		ViewFinder.writeInt(out, 4, priority);
		ViewFinder.finishObjectHeader(out, header);
	}
}
