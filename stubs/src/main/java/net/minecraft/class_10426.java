// Stand-in for Minecraft's ArmedEntityRenderState: the main arm and the item drawn in each arm.
package net.minecraft;

public class class_10426 extends class_10017 {
    public class_1306 field_55303 = class_1306.field_6183;
    public float bodyYaw;
    public final class_10444 rightHandItemState = new class_10444();
    public final class_10444 leftHandItemState = new class_10444();

    public static void method_65577(class_1309 entity, class_10426 state, class_10442 itemModelManager) {
        state.field_55303 = entity.method_6068();
        class_1268 rightHand = entity.method_6068() == class_1306.field_6183 ? class_1268.field_5808 : class_1268.field_5810;
        class_1268 leftHand = rightHand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808;
        itemModelManager.update(state.rightHandItemState, entity.method_5998(rightHand), class_811.field_4320, false, entity);
        itemModelManager.update(state.leftHandItemState, entity.method_5998(leftHand), class_811.field_4323, true, entity);
    }
}
