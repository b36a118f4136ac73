// Stand-in for Minecraft's ModelTransformation: one transformation for each display context.
package net.minecraft;

public record class_809(class_804 thirdPersonLeftHand, class_804 thirdPersonRightHand, class_804 firstPersonLeftHand,
        class_804 firstPersonRightHand, class_804 head, class_804 gui, class_804 ground, class_804 fixed) {
    public static final class_809 NONE = new class_809(class_804.field_4284, class_804.field_4284, class_804.field_4284,
            class_804.field_4284, class_804.field_4284, class_804.field_4284, class_804.field_4284, class_804.field_4284);

    public class_804 getTransformation(class_811 mode) {
        return switch (mode) {
            case field_4323 -> thirdPersonLeftHand;
            case field_4320 -> thirdPersonRightHand;
            case field_4321 -> firstPersonLeftHand;
            case field_4322 -> firstPersonRightHand;
            case field_4316 -> head;
            case field_4317 -> gui;
            case field_4318 -> ground;
            case field_4319 -> fixed;
            case field_4315 -> class_804.field_4284;
        };
    }
}
