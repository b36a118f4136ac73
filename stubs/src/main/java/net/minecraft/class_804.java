// Stand-in for Minecraft's Transformation: an item's rotation (degrees), translation and scale.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public record class_804(Vector3f rotation, Vector3f translation, Vector3f scale) {
    public static final class_804 field_4284 = new class_804(new Vector3f(), new Vector3f(), new Vector3f(1.0F));

    /** Applies this transformation, mirrored on x for the left hand. */
    public void apply(boolean leftHanded, class_4587 matrices) {
        if (this == field_4284) return;
        float sign = leftHanded ? -1.0F : 1.0F;
        matrices.method_46416(sign * translation.x, translation.y, translation.z);
        matrices.method_22907(new Quaternionf().rotationXYZ((float) Math.toRadians(rotation.x),
                (float) Math.toRadians(sign * rotation.y), (float) Math.toRadians(sign * rotation.z)));
        matrices.scale(scale.x, scale.y, scale.z);
    }
}
