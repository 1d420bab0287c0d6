/*
 * Tests InitializerFactory. It uses the last initializer registered for the requested class and
 * passes it the given extras. It throws IllegalArgumentException naming the class when no
 * initializer matches or when the last match returns null. It also checks that
 * MutableCreationExtras copies its starting entries and can then add or replace them without
 * touching the source.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

public class InitializerFactoryTest {

    /**
     * An anonymous key has no equals of its own, so it matches only itself; this same instance
     * must be used to read the value back.
     */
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
        // Named has two initializers. The third entry, registered last, wins, so create yields
        // "net" from the extras rather than "first".
        InitializerFactory factory = new InitializerFactory(
                new ViewModelInitializer<>(Named.class, e -> new Named("first")),
                new ViewModelInitializer<>(Other.class, e -> new Other()),
                new ViewModelInitializer<>(Named.class, e -> new Named(e.getMap().get(NAME))));

        assertEquals("net", factory.create(Named.class, extras).name);
        assertTrue(factory.create(Other.class, extras) instanceof Other);
        // Through lifecycle's provider, which hands no extras of this package, the initializer gets
        // the empty ones.
        assertNull(new ViewModelProvider(new ViewModelStore(), factory).get(Named.class).name);
    }

    @Test
    public void missingInitializerOrNullFromTheLastMatchThrows() {
        // Both entries match Named. The later one returns null, and that must throw rather than
        // fall back to the earlier one.
        InitializerFactory factory = new InitializerFactory(
                new ViewModelInitializer<>(Named.class, e -> new Named("first")),
                new ViewModelInitializer<>(Named.class, e -> null));

        IllegalArgumentException none = assertThrows(IllegalArgumentException.class,
                () -> factory.create(Other.class, CreationExtras.Empty.INSTANCE));
        assertTrue(none.getMessage().contains(Other.class.getName()));
        IllegalArgumentException nullResult = assertThrows(IllegalArgumentException.class,
                () -> factory.create(Named.class, CreationExtras.Empty.INSTANCE));
        assertTrue(nullResult.getMessage().contains(Named.class.getName()));
    }

    @Test
    public void mutableExtrasStartFromTheInitialOnesAndSetAddsOrReplaces() {
        CreationExtras.Key<String> other = new CreationExtras.Key<String>() {
        };
        MutableCreationExtras initial = new MutableCreationExtras();
        initial.set(NAME, "initial");

        // Built from initial, so it sees "initial" under NAME before any set.
        MutableCreationExtras extras = new MutableCreationExtras(initial);
        assertEquals("initial", extras.getMap().get(NAME));
        extras.set(NAME, "replaced");
        extras.set(other, "added");
        assertEquals("replaced", extras.getMap().get(NAME));
        assertEquals("added", extras.getMap().get(other));
        // assertSame shows that replacing the value in the copy left the initial extras' map
        // unchanged.
        assertSame("initial", initial.getMap().get(NAME));
    }
}
