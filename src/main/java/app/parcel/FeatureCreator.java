/*
 * Rebuilds a Feature from a safe parcel. It reads the object's header to find where the object
 * ends, then reads tagged fields in any order until it reaches that end.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Reads a Feature's fields by id until the object's end; unknown ids are skipped.
 */
public final class FeatureCreator implements Parcelable.Creator<Feature>
{
	@Override
	public final Feature createFromParcel(Parcel in)
	{
		int end = ParcelReader.readHeader(in);
		String name = null;
		int legacyVersion = 0;
		// These defaults stay for any field missing from the parcel: no name, a legacy version of
		// 0 and a version code of -1.
		long versionCode = -1L;
		while(in.dataPosition() < end)
		{
			int header = in.readInt();
			// The low 16 bits of the header are the field id, and casting to char keeps just those
			// bits.
			switch((char)header)
			{
				case 1: name = ParcelReader.readString(in, header); break;
				case 2: legacyVersion = ParcelReader.readInt(in, header); break;
				case 3: versionCode = ParcelReader.readLong(in, header); break;
				default: ParcelReader.skipUnknownField(in, header); break;
			}
		}
		// Checks that reading stopped exactly at the end the header gave.
		ParcelReader.ensureAtEnd(in, end);
		return new Feature(name, legacyVersion, versionCode);
	}

	@Override
	public final Feature[] newArray(int size)
	{
		return new Feature[size];
	}
}
