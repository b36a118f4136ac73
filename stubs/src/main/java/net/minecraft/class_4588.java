// Stand-in for Minecraft's VertexConsumer: receives vertices one attribute at a time.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_39415(int argb);

    class_4588 method_22913(float u, float v);

    class_4588 method_22922(int uv);

    class_4588 method_60803(int uv);

    class_4588 method_22914(float x, float y, float z);

    default class_4588 method_56824(class_4587.class_4665 matrix, float x, float y, float z) {
        return method_22918(matrix.method_23761(), x, y, z);
    }

    default class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z) {
        // The normal is never renormalised here, while the game renormalises it after a
        // non-uniform scale.
        org.joml.Vector3f normal = matrix.getNormalMatrix().transform(new org.joml.Vector3f(x, y, z));
        return method_22914(normal.x, normal.y, normal.z);
    }
}
