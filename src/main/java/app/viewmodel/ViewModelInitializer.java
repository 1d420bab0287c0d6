package app.viewmodel;

import androidx.lifecycle.b0_2;

import r1.l_2;

import s1.g_2;

public final class ViewModelInitializer<T extends b0_2> {
    public ViewModelInitializer(Class<T> clazz, l_2<? super CreationExtras, ? extends T> initializer) {
        g_2.e(clazz, "clazz");
        g_2.e(initializer, "initializer");
        this.viewModelClass = clazz;
        // Drops the wildcards so callers can pass CreationExtras directly. InitializerFactory
        // still checks the result's type before using it.
        this.initializer = (l_2<CreationExtras, T>) (l_2) initializer;
    }

    public final Class<T> getViewModelClass() {
        return viewModelClass;
    }

    public final l_2<CreationExtras, T> getInitializer() {
        return initializer;
    }

    private final Class<T> viewModelClass;
    private final l_2<CreationExtras, T> initializer;
}
