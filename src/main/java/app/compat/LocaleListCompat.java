/*
 * Wraps a LocaleListInterface implementation and forwards equality, hashing and text form to it,
 * so two wrappers compare equal when their wrapped implementations do. The nested LocaleListApi
 * groups direct calls to the platform LocaleList class. A static initializer builds an empty
 * locale list, choosing the platform class or LocaleListLegacy by API level.
 */
package app.compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {

    public static final class LocaleListApi {
        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }

        public static LocaleList create(Locale... list) {
            return new LocaleList(list);
        }
    }
    public static final int DEFAULT_FLAGS = 0;
    public final LocaleListInterface impl;

    public LocaleListCompat(LocaleListInterface impl) {
        this.impl = impl;
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof is false for null and for other types, so those cases return false without
        // touching impl.
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }

    static {
        Locale[] localeArr = new Locale[0];
        // API level 24 and above use the platform LocaleList; older levels use LocaleListLegacy,
        // both built from the empty array.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleListApi.create(localeArr);
        } else {
            new LocaleListLegacy(localeArr);
        }
    }
}
