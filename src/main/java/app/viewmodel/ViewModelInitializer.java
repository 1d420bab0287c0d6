/*
 * Pairs a ViewModel class with a function that builds an instance from CreationExtras;
 * InitializerFactory compares the class by equality with the requested one and calls the function
 * on each match.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelInitializer<T extends ViewModel> {
    public ViewModelInitializer(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.viewModelClass = clazz;
        // The unchecked cast only narrows the declared parameter type, and calling it with a
        // CreationExtras still fits the original bound.
        this.initializer = (Function1<CreationExtras, T>) (Function1) initializer;
    }

    public final Class<T> getViewModelClass() {
        return viewModelClass;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return initializer;
    }

    private final Class<T> viewModelClass;
    private final Function1<CreationExtras, T> initializer;
}
