package app.viewmodel;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.d0_2;

import s1.g_2;

/**
 * Builds a view model by running the initializer registered for the requested class.
 */
public final class InitializerFactory implements c0_2.b_2 {
    public InitializerFactory(ViewModelInitializer<?>... initializers) {
        g_2.e(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public b0_2 a(Class cls) {
        return d0_2.a(this, cls);
    }

    @Override
    public <T extends b0_2> T b(Class<T> modelClass, CreationExtras extras) {
        g_2.e(modelClass, "modelClass");
        g_2.e(extras, "extras");

        ViewModelInitializer<?>[] initializers = this.initializers;
        b0_2 vm = null;
        // The last initializer registered for the class decides the result.
        for (ViewModelInitializer<?> viewModelInitializer : initializers) {
            if (g_2.a(viewModelInitializer.getViewModelClass(), modelClass)) {
                Object result = viewModelInitializer.getInitializer().e(extras);
                // A later match whose result is not a b0_2 sets vm back to null. The call then
                // fails even if an earlier initializer matched.
                if (result instanceof b0_2) {
                    vm = (b0_2) result;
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
