// Stand-in for Minecraft's RenderLayer: a named layer drawing with one texture, resolved to
// assets/<namespace>/<path> on the class path as the texture manager does.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1921 {
    private static final Map<String, class_1921> LAYERS = new HashMap<>();
    private final String name;
    private final class_2960 texture;
    private final boolean textureFound;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
        this.textureFound = texture != null && class_1921.class.getClassLoader()
                .getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
    }

    public static synchronized class_1921 method_23576(class_2960 texture) {
        return LAYERS.computeIfAbsent("entity_cutout " + texture, key -> new class_1921(key, texture));
    }

    /** Vanilla's untextured leash layer. */
    public static synchronized class_1921 leash() {
        return LAYERS.computeIfAbsent("leash", key -> new class_1921(key, null));
    }

    @Override
    public String toString() {
        return texture == null ? name : texture + (textureFound ? "" : " (missing texture)");
    }
}
