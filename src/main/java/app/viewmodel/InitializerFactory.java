package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a view model by running the initializer registered for the requested class.
 */
public final class InitializerFactory implements ViewModelProvider.Factory {
    public InitializerFactory(ViewModelInitializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class cls) {
        return create(cls, CreationExtras.Empty.INSTANCE);
    }

    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");

        ViewModel vm = null;
        // The last initializer registered for the class decides the result.
        for (ViewModelInitializer<?> viewModelInitializer : initializers) {
            if (Intrinsics.areEqual(viewModelInitializer.getViewModelClass(), modelClass)) {
                Object result = viewModelInitializer.getInitializer().invoke(extras);
                // A later match whose result is not a ViewModel sets vm back to null. The call then
                // fails even if an earlier initializer matched.
                if (result instanceof ViewModel) {
                    vm = (ViewModel) result;
                } else {
                    vm = null;
                }
            }
        }

        // No matching initializer, or a null result from the last match, ends in an
        // IllegalArgumentException naming the class.
        if (vm == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return (T) vm;
    }

    private final ViewModelInitializer<?>[] initializers;
}
