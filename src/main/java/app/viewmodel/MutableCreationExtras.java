package app.viewmodel;

import s1.e_2;
import s1.g_2;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        // Mask 1 makes the next constructor use CreationExtras.Empty.INSTANCE in place of the null
        // argument.
        this(null, 1, null);
    }

    /**
     * Only bit 1 of mask is read; marker is ignored.
     */
    public MutableCreationExtras(CreationExtras creationExtras, int mask, e_2 marker) {
        this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : creationExtras);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        g_2.e(initialExtras, "initialExtras");
        super();
        getMap().putAll(initialExtras.getMap());
    }

    public final <T> void set(CreationExtras.Key<T> key, T value) {
        g_2.e(key, "key");
        getMap().put(key, value);
    }
}
