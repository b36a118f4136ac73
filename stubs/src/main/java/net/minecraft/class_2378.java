// Stand-in for Minecraft's Registry: values by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        // A frozen registry takes entries here, unlike the game's, which refuses them.
        if (registry.entries.putIfAbsent(key.value(), entry) != null) {
            throw new IllegalStateException("Duplicate registration " + key.value());
        }
        return entry;
    }

    public T get(class_2960 id) {
        return entries.get(id);
    }
}
