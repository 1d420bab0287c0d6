package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;

import org.junit.Test;

public class InitializerFactoryTest {

    static final CreationExtras.Key<String> NAME = new CreationExtras.Key<String>() {
    };

    static class Named extends ViewModel {
        final Object name;

        Named(Object name) {
            this.name = name;
        }
    }

    static class Other extends ViewModel {
    }

    @Test
    public void lastInitializerForTheClassMakesTheModelFromTheExtras() {
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(NAME, "net");
        InitializerFactory factory = new InitializerFactory(
                new ViewModelInitializer<>(Named.class, e -> new Named("first")),
                new ViewModelInitializer<>(Other.class, e -> new Other()),
                new ViewModelInitializer<>(Named.class, e -> new Named(e.getMap().get(NAME))));

        assertEquals("net", factory.b(Named.class, extras).name);
        assertTrue(factory.b(Other.class, extras) instanceof Other);
        // Without extras the initializer gets the empty ones.
        assertNull(((Named) factory.a(Named.class)).name);
    }

    @Test
    public void missingInitializerOrNullFromTheLastMatchThrows() {
        InitializerFactory factory = new InitializerFactory(
                new ViewModelInitializer<>(Named.class, e -> new Named("first")),
                new ViewModelInitializer<>(Named.class, e -> null));

        IllegalArgumentException none = assertThrows(IllegalArgumentException.class,
                () -> factory.b(Other.class, CreationExtras.Empty.INSTANCE));
        assertTrue(none.getMessage().contains(Other.class.getName()));
        IllegalArgumentException nullResult = assertThrows(IllegalArgumentException.class,
                () -> factory.b(Named.class, CreationExtras.Empty.INSTANCE));
        assertTrue(nullResult.getMessage().contains(Named.class.getName()));
    }

    @Test
    public void mutableExtrasStartFromTheInitialOnesAndSetAddsOrReplaces() {
        CreationExtras.Key<String> other = new CreationExtras.Key<String>() {
        };
        MutableCreationExtras initial = new MutableCreationExtras();
        initial.set(NAME, "initial");

        MutableCreationExtras extras = new MutableCreationExtras(initial);
        assertEquals("initial", extras.getMap().get(NAME));
        extras.set(NAME, "replaced");
        extras.set(other, "added");
        assertEquals("replaced", extras.getMap().get(NAME));
        assertEquals("added", extras.getMap().get(other));
        assertSame("initial", initial.getMap().get(NAME));
    }
}
