/*
 * Keeps initializer inputs in a map keyed by typed keys; Empty is one shared instance whose map
 * starts with no entries.
 */
package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values handed to a view model initializer, by key.
 */
public abstract class CreationExtras {
    /**
     * LinkedHashMap keeps insertion order, and getMap returns this live map itself, not a copy.
     */
    private final Map<Key<?>, Object> map = new LinkedHashMap<>();

    public final Map<Key<?>, Object> getMap() {
        return map;
    }

    public interface Key<T> {
    }

    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
