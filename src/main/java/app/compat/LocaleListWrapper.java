/*
 * Adapts a platform LocaleList to LocaleListInterface, handing equality, hashing and text form to
 * the wrapped list.
 */
package app.compat;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListInterface {
    public final LocaleList list;

    public LocaleListWrapper(Object obj) {
        // Takes Object and casts it, so any argument that is not a LocaleList throws
        // ClassCastException here.
        this.list = (LocaleList) obj;
    }

    @Override // app.compat.LocaleListInterface
    public boolean equals(Object obj) {
        // Compares the wrapped list with the other side's getList() value after casting the
        // argument to LocaleListInterface, so a non-interface argument throws ClassCastException.
        return this.list.equals(((LocaleListInterface) obj).getList());
    }

    @Override // app.compat.LocaleListInterface
    public Locale get() {
        // Returns the locale at index 0, the first in the list.
        return this.list.get(0);
    }

    @Override // app.compat.LocaleListInterface
    public Object getList() {
        return this.list;
    }

    @Override // app.compat.LocaleListInterface
    public int hashCode() {
        return this.list.hashCode();
    }

    @Override // app.compat.LocaleListInterface
    public String toString() {
        return this.list.toString();
    }
}
