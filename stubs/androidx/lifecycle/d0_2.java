// Stand-in for lifecycle's helper behind a factory's create without extras.
package androidx.lifecycle;

import app.viewmodel.CreationExtras;

public final class d0_2 {

    /**
     * Creates through the factory with no extras.
     */
    public static <T extends ViewModel> T a(c0_2.b_2 factory, Class<T> modelClass) {
        return factory.b(modelClass, CreationExtras.Empty.INSTANCE);
    }
}
