/*
 * Creates a CreationExtras whose map starts as a copy of the given extras' entries; by default
 * these are CreationExtras.Empty.INSTANCE's.
 */
package app.viewmodel;

import util.Preconditions;

public final class MutableCreationExtras extends CreationExtras {

    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(final CreationExtras initialExtras) {
        super();
        Preconditions.checkNotNullParameter(initialExtras, "initialExtras");
        map.putAll(initialExtras.map);
    }
}
