// Stand-in for Minecraft's ItemModel: fills an item render state for a stack. Basic is the plain
// generated item model: one flat quad with the item's texture.
package net.minecraft;

import java.util.List;

public interface class_10439 {
    void method_65584(class_10444 state, class_1799 stack, class_10442 resolver, class_811 transformationMode,
            class_638 world, class_1309 user, int seed);

    record Basic(class_2960 texture) implements class_10439 {
        /**
         * One flat quad at depth 0.5; Minecraft's generated item model has front and back faces
         * plus edge quads along the texture's opaque pixels.
         */
        private static final class_777 QUAD = new class_777(
                new float[] {0, 0, 0.5F, 1, 0, 0.5F, 1, 1, 0.5F, 0, 1, 0.5F}, new float[] {0, 1, 1, 1, 1, 0, 0, 0});

        public static Basic of(class_1792 item) {
            return new Basic(class_2960.method_60655(item.id().namespace(), "textures/item/" + item.id().path() + ".png"));
        }

        @Override
        public void method_65584(class_10444 state, class_1799 stack, class_10442 resolver, class_811 transformationMode,
                class_638 world, class_1309 user, int seed) {
            class_1058 sprite = new class_1058(texture);
            class_10444.class_10446 layer = state.method_65601();
            layer.setQuads(List.of(QUAD), texture, new class_1087() {
                @Override
                public List<class_777> method_4707(class_2680 blockState, class_2350 face, class_5819 random) {
                    return List.of(QUAD);
                }

                @Override
                public boolean method_4708() {
                    return true;
                }

                @Override
                public boolean method_4712() {
                    return false;
                }

                @Override
                public boolean method_24304() {
                    return false;
                }

                @Override
                public class_1058 method_4711() {
                    return sprite;
                }

                @Override
                public class_809 method_4709() {
                    return class_809.NONE;
                }
            });
            layer.method_65615(stack.method_7958() ? class_10444.class_10445.field_55342 : class_10444.class_10445.field_55341);
        }
    }
}
