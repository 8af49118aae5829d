/*
 * Offers static forwarders to SafeParcelReader for the parcel creators. A creator calls readHeader
 * first to get the end position, then reads each field with that field's header, skips unknown
 * ones, and closes with ensureAtEnd(in, end).
 */
package safeparcel;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * The safe-parcel reads the parcel creators make, under the names they call.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    /** Checks the object header and returns the position where the object ends. */
    public static int readHeader(Parcel in) {
        return SafeParcelReader.validateObjectHeader(in);
    }

    /**
     * Each read takes the header of the field about to be read. The header holds the field's size,
     * so the read consumes exactly that field.
     */
    public static String readString(Parcel in, int header) {
        return SafeParcelReader.createString(in, header);
    }

    public static IBinder readBinder(Parcel in, int header) {
        return SafeParcelReader.readIBinder(in, header);
    }

    public static boolean readBoolean(Parcel in, int header) {
        return SafeParcelReader.readBoolean(in, header);
    }

    public static int readInt(Parcel in, int header) {
        return SafeParcelReader.readInt(in, header);
    }

    public static long readLong(Parcel in, int header) {
        return SafeParcelReader.readLong(in, header);
    }

    /**
     * Steps past a field whose id the creator does not handle, using the size in its header, so
     * later fields stay readable.
     */
    public static void skipUnknownField(Parcel in, int header) {
        SafeParcelReader.skipUnknownField(in, header);
    }

    /**
     * Throws when the parcel's position is not end after all fields are read.
     */
    public static void ensureAtEnd(Parcel in, int end) {
        SafeParcelReader.ensureAtEnd(in, end);
    }
}
