// Stand-in for Minecraft's HeldItemRenderer: the items in the first-person hands, and the equip
// progress a use resets.
package net.minecraft;

public class class_759 {
    private final class_898 field_4046;
    private final class_10442 itemModelManager;
    private final class_10444 itemRenderState = new class_10444();
    public int equipResets;

    public class_759(class_898 entityRenderDispatcher, class_10442 itemModelManager) {
        this.field_4046 = entityRenderDispatcher;
        this.itemModelManager = itemModelManager;
    }

    public void method_3233(class_1309 entity, class_1799 stack, class_811 renderMode, boolean leftHanded,
            class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) return;
        itemModelManager.update(itemRenderState, stack, renderMode, leftHanded, entity);
        itemRenderState.render(matrices, vertexConsumers, light, class_4608.field_21444);
    }

    public void method_3215(class_1268 hand) {
        equipResets++;
    }

    /** Each hand's item at vanilla's equip offset, in the arm that holds it. */
    public void renderFirstPerson(class_4587 matrices, class_4597 vertexConsumers, class_746 player, int light) {
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (stack.method_7960()) continue;
            class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
            boolean left = arm == class_1306.field_6182;
            matrices.method_22903();
            matrices.method_46416(left ? -0.56F : 0.56F, -0.52F, -0.72F);
            method_3233(player, stack, left ? class_811.field_4321 : class_811.field_4322, left, matrices, vertexConsumers, light);
            matrices.method_22909();
        }
    }
}
