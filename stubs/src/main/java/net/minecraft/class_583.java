// Stand-in for Minecraft's EntityModel: the parts drawn for one entity.
package net.minecraft;

import java.util.List;

public class class_583<S extends class_10017> {
    protected final List<class_630> parts;

    public class_583(List<class_630> parts) {
        this.parts = parts;
    }

    public void setAngles(S state) {
        for (class_630 part : parts) part.resetTransform();
    }

    public void render(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        for (class_630 part : parts) part.render(matrices, vertices, light, overlay);
    }
}
