/*
 * Rebuilds a ServiceInfo from a SafeParcel-encoded Parcel by walking its fields up to the end
 * position given by the header, then passing the collected values to the constructor.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ServiceInfoCreator implements Parcelable.Creator<ServiceInfo>
{
	@Override
	public final ServiceInfo createFromParcel(Parcel in)
	{
		int index = ParcelReader.readHeader(in);

		String name = null;
		IBinder binder = null;
		boolean firstFlag = false;
		boolean secondFlag = false;

		// Fields can arrive in any order. Any id that is absent keeps its default of null or
		// false, and unknown ids are skipped so that extra fields do not stop parsing.
		while(in.dataPosition() < index)
		{
			int index2 = in.readInt();
			// the low 16 bits of the field header hold the field id
			switch((char)index2)
			{
				case 1: name = ParcelReader.readString(in, index2); break;
				case 2: binder = ParcelReader.readBinder(in, index2); break;
				case 3: firstFlag = ParcelReader.readBoolean(in, index2); break;
				case 4: secondFlag = ParcelReader.readBoolean(in, index2); break;
				default: ParcelReader.skipUnknownField(in, index2); break;
			}
		}

		ParcelReader.ensureAtEnd(in, index);
		return new ServiceInfo(name, binder, firstFlag, secondFlag);
	}

	@Override
	public final ServiceInfo[] newArray(int size)
	{
		return new ServiceInfo[size];
	}
}
