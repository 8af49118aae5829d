/*
 * Describes a named, versioned feature that is written to a Parcel in SafeParcel form. Equality
 * and hashing use the name and the effective version from getVersion.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class Feature extends AbstractSafeParcelable
{
	/**
	 * Reading from a Parcel is handled by FeatureCreator.
	 */
	public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
	public final String name;

	@Deprecated
	public final int legacyVersion;
	public final long versionCode;

	public Feature()
	{
		this.name = "CLIENT_TELEMETRY";
		this.versionCode = 1L;
		this.legacyVersion = -1;
	}

	public Feature(String name, int legacyVersion, long versionCode)
	{
		this.name = name;
		this.legacyVersion = legacyVersion;
		this.versionCode = versionCode;
	}

	// a version code of -1 falls back to the legacy int version
	public final long getVersion()
	{
		// For example, versionCode -1 with legacyVersion 4 yields 4, while versionCode 7 yields 7
		// whatever legacyVersion holds.
		return this.versionCode == -1L ? this.legacyVersion : this.versionCode;
	}

	@Override
	public final boolean equals(Object object)
	{
		if(object instanceof Feature)
		{
			Feature f = (Feature) object;
			// Names match when they are equal or both null. Versions are compared through
			// getVersion, so Feature("a", 3, -1) equals Feature("a", 0, 3).
			return (this.name != null && this.name.equals(f.name) || this.name == null && f.name == null) && this.getVersion() == f.getVersion();
		}
		else
		{
			return false;
		}
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same effective version that equals compares, so equal features get equal hash
		// codes.
		return Arrays.hashCode(new Object[] {this.name, this.getVersion()});
	}

	@Override
	public final String toString()
	{
		Objects.ToStringHelper builder = Objects.toStringHelper(this);
		builder.add("name", this.name);
		builder.add("version", this.getVersion());
		return builder.toString();
	}

	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		int header = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeString(out, 1, this.name, false);
		SafeParcelWriter.writeInt(out, 2, this.legacyVersion);
		// Field 3 carries the effective version, so a versionCode of -1 is written as the legacy
		// value.
		SafeParcelWriter.writeLong(out, 3, this.getVersion());
		SafeParcelWriter.finishObjectHeader(out, header);
	}
}
