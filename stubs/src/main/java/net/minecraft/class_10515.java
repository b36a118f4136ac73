// Stand-in for Minecraft's SpecialModelRenderer: draws an item layer in code instead of quads.
package net.minecraft;

public interface class_10515<T> {
    void method_65694(T data, class_811 modelTransformationMode, class_4587 matrices, class_4597 vertexConsumers,
            int light, int overlay, boolean glint);

    T method_65695(class_1799 stack);
}
