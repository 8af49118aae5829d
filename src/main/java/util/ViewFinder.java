package util;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import mapping.ScopeLevels;

/**
 * Finds a view below the direct children of a root view, as view bindings look their views up.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    // The safe-parcel writes of the Play services parcelables (app.parcel), under the names they
    // call; header id 20293 is the object header the writer always uses.

    public static int beginObjectHeader(Parcel out, int headerId) {
        return SafeParcelWriter.beginObjectHeader(out);
    }

    public static void finishObjectHeader(Parcel out, int header) {
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    public static void writeString(Parcel out, int id, String value) {
        SafeParcelWriter.writeString(out, id, value, false);
    }

    public static void writeInt(Parcel out, int id, int value) {
        SafeParcelWriter.writeInt(out, id, value);
    }

    public static void writeLong(Parcel out, int id, long value) {
        SafeParcelWriter.writeLong(out, id, value);
    }

    public static void writeBoolean(Parcel out, int id, boolean value) {
        SafeParcelWriter.writeBoolean(out, id, value);
    }

    /** A session's stored priority as its 1-based constant (see ScopeLevels). */
    public static int priorityFromValue(int value) {
        return ScopeLevels.priorityFromValue(value);
    }
}
