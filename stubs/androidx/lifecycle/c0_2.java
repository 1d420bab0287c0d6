// Stand-in for lifecycle's view model provider, of which only the factory type is used here. The
// served factory takes lifecycle's own CreationExtras, not app.viewmodel's, so it cannot serve.
package androidx.lifecycle;

import app.viewmodel.CreationExtras;

public class c0_2 {

    /**
     * Makes view models: a(cls) without extras, b(cls, extras) with them.
     */
    public interface b_2 {
        <T extends ViewModel> T a(Class<T> modelClass);

        <T extends ViewModel> T b(Class<T> modelClass, CreationExtras extras);
    }
}
