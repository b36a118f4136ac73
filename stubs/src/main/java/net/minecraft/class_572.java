// Stand-in for Minecraft's BipedEntityModel: head, body, arms and legs.
package net.minecraft;

import java.util.List;

public class class_572<S extends class_10034> extends class_583<S> {
    public final class_630 field_3401;
    public final class_630 field_27433;

    public class_572(class_630 head, class_630 body, class_630 rightArm, class_630 leftArm, class_630 rightLeg, class_630 leftLeg) {
        super(List.of(head, body, rightArm, leftArm, rightLeg, leftLeg));
        this.field_3401 = rightArm;
        this.field_27433 = leftArm;
    }
}
