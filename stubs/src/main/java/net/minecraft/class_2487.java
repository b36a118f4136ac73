// Stand-in for Minecraft's NbtCompound: named values of an entity's saved data.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Double value ? value : 0.0;
    }

    @Override
    public String toString() {
        // Prints Java map syntax (key=value), where the game's compound prints SNBT.
        return values.toString();
    }
}
