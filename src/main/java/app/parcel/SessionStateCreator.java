/*
 * Reads a SessionState back from a SafeParcel-encoded Parcel. Field ids 1 to 4 map to the flag,
 * account name, scope level and priority, and any other id is skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class SessionStateCreator implements Parcelable.Creator<SessionState>
{
	@Override
	public final SessionState createFromParcel(Parcel in)
	{
		int index = ParcelReader.readHeader(in);

		boolean includeAll = false;
		String accountName = null;
		int scopeLevel = 0;
		int priority = 0;

		// Reading continues until the parcel position reaches the end position returned by
		// readHeader. Fields that are absent keep false, null or 0.
		while(in.dataPosition() < index)
		{
			int index2 = in.readInt();
			// the low 16 bits of the field header hold the field id
			switch((char)index2)
			{
				case 1: includeAll = ParcelReader.readBoolean(in, index2); break;
				case 2: accountName = ParcelReader.readString(in, index2); break;
				case 3: scopeLevel = ParcelReader.readInt(in, index2); break;
				case 4: priority = ParcelReader.readInt(in, index2); break;
				default: ParcelReader.skipUnknownField(in, index2); break;
			}
		}

		ParcelReader.ensureAtEnd(in, index);
		return new SessionState(includeAll, accountName, scopeLevel, priority);
	}

	@Override
	public final SessionState[] newArray(int size)
	{
		return new SessionState[size];
	}
}
