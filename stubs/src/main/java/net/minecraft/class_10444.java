// Stand-in for Minecraft's ItemRenderState: the layers an item model filled for one draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10444 {
    private final List<class_10446> layers = new ArrayList<>();
    class_811 mode = class_811.field_4315;
    boolean leftHand;

    public class_10446 method_65601() {
        class_10446 layer = new class_10446();
        layers.add(layer);
        return layer;
    }

    public class_1058 method_65603(class_5819 random) {
        return layers.isEmpty() ? null : layers.get(random.nextInt(layers.size())).model.method_4711();
    }

    public void clear() {
        layers.clear();
    }

    public boolean isEmpty() {
        return layers.isEmpty();
    }

    public void render(class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        for (class_10446 layer : layers) layer.render(this, matrices, vertexConsumers, light, overlay);
    }

    public enum class_10445 {
        field_55341,
        field_55342
    }

    public static class class_10446 {
        private class_1087 model;
        private class_10515<Object> specialModelType;
        private Object data;
        private List<class_777> quads = List.of();
        private class_2960 texture;
        private class_10445 glint = class_10445.field_55341;

        @SuppressWarnings("unchecked")
        public <T> void method_65617(class_10515<T> specialModelType, T data, class_1087 model) {
            this.specialModelType = (class_10515<Object>) specialModelType;
            this.data = data;
            this.model = model;
        }

        public void setQuads(List<class_777> quads, class_2960 texture, class_1087 model) {
            this.quads = quads;
            this.texture = texture;
            this.model = model;
        }

        public void method_65615(class_10445 glint) {
            this.glint = glint;
        }

        /** The model's display transform for the mode, then the special renderer or the quads. */
        private void render(class_10444 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
            matrices.method_22903();
            model.method_4709().getTransformation(state.mode).apply(state.leftHand, matrices);
            matrices.method_46416(-0.5F, -0.5F, -0.5F);
            if (specialModelType != null) {
                specialModelType.method_65694(data, state.mode, matrices, vertexConsumers, light, overlay, glint != class_10445.field_55341);
            } else {
                // Quad layers draw white vertices with one fixed normal and never a glint,
                // whatever the glint setting; Minecraft tints each quad and adds glint layers when
                // the glint is set.
                class_4588 buffer = vertexConsumers.getBuffer(class_1921.method_23576(texture));
                class_4587.class_4665 entry = matrices.method_23760();
                for (class_777 quad : quads) {
                    for (int i = 0; i < 4; i++) {
                        buffer.method_56824(entry, quad.positions()[i * 3], quad.positions()[i * 3 + 1], quad.positions()[i * 3 + 2])
                                .method_39415(-1).method_22913(quad.uvs()[i * 2], quad.uvs()[i * 2 + 1]).method_22922(overlay)
                                .method_60803(light).method_60831(entry, 0, 0, 1);
                    }
                }
            }
            matrices.method_22909();
        }
    }
}
