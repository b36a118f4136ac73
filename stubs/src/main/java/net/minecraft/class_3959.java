// Stand-in for Minecraft's RaycastContext: the segment a block raycast follows.
package net.minecraft;

public record class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
    public enum class_3960 {
        field_17558
    }

    public enum class_242 {
        field_1348
    }
}
