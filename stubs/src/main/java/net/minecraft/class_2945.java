// Stand-in for Minecraft's DataTracker: an entity's synced values, with defaults from its builder.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) {
        this.values = values;
    }

    /** Ids count on from the superclass's, as vanilla's do. */
    public static synchronized <T> class_2940<T> method_12791(Class<?> entityClass, class_2941<T> handler) {
        // Ids have no upper bound here, while the game's registerData throws once an id passes its
        // limit.
        int id = NEXT_IDS.computeIfAbsent(entityClass, type -> firstId(type.getSuperclass()));
        NEXT_IDS.put(entityClass, id + 1);
        return new class_2940<>(id, handler);
    }

    private static int firstId(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Integer next = NEXT_IDS.get(c);
            if (next != null) return next;
        }
        return 0;
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unregistered tracked data " + key);
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unregistered tracked data " + key);
        return (T) values.get(key);
    }

    /** Copies every value the other tracker holds, as the entity tracker's update packets do. */
    public void copyFrom(class_2945 other) {
        for (Map.Entry<class_2940<?>, Object> entry : other.values.entrySet()) {
            if (values.containsKey(entry.getKey())) values.put(entry.getKey(), entry.getValue());
        }
    }

    public static final class class_9222 {
        private final Map<class_2940<?>, Object> values = new LinkedHashMap<>();

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            // A repeated key overwrites silently; the game's builder throws on a duplicate id.
            values.put(data, value);
            return this;
        }

        public class_2945 build() {
            return new class_2945(values);
        }
    }
}
