// Stand-in for Minecraft's PlayerEntityModel: a biped in the player's proportions.
package net.minecraft;

public class class_591 extends class_572<class_10055> {
    public class_591() {
        super(new class_630(new class_5603(0, 0, 0), -4, -8, -4, 8, 8, 8),
                new class_630(new class_5603(0, 0, 0), -4, 0, -2, 8, 12, 4),
                new class_630(new class_5603(-5, 2, 0), -3, -2, -2, 4, 12, 4),
                new class_630(new class_5603(5, 2, 0), -1, -2, -2, 4, 12, 4),
                new class_630(new class_5603(-1.9F, 12, 0), -2, 0, -2, 4, 12, 4),
                new class_630(new class_5603(1.9F, 12, 0), -2, 0, -2, 4, 12, 4));
    }

    /** Poses the model for the state: every part back at rest, the arm in use held forward. */
    public void method_62110(class_10055 state) {
        for (class_630 part : parts) part.resetTransform();
        if (state.field_53414) {
            boolean rightUsing = (state.field_53409 == class_1268.field_5808) == (state.field_55303 == class_1306.field_6183);
            (rightUsing ? field_3401 : field_27433).field_3654 = -0.9F;
        }
    }
}
