// Stand-in for Minecraft's LivingEntity: hands, item use counted down from the item's use time,
// main arm, head and body yaw, swinging.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public float field_6241;
    public float field_6259;
    public float bodyYaw;
    public float prevBodyYaw;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private class_1306 mainArm = class_1306.field_6183;
    private class_1799 activeItemStack = class_1799.field_8037;
    private class_1268 activeHand = class_1268.field_5808;
    private int itemUseTimeLeft;
    public int swingCount;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public boolean canHit() {
        return !method_31481();
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? mainHand : offHand;
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    public class_1306 method_6068() {
        return mainArm;
    }

    public void setMainArm(class_1306 arm) {
        mainArm = arm;
    }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && !method_6115()) {
            activeItemStack = stack;
            activeHand = hand;
            itemUseTimeLeft = stack.getMaxUseTime(this);
        }
    }

    public boolean method_6115() {
        return !activeItemStack.method_7960();
    }

    public class_1799 method_6030() {
        return activeItemStack;
    }

    public class_1268 method_6058() {
        return activeHand;
    }

    public int method_6048() {
        return method_6115() ? activeItemStack.getMaxUseTime(this) - itemUseTimeLeft : 0;
    }

    /**
     * Clears the use without the item's stopped-using callback, which Minecraft runs first.
     */
    public void method_6075() {
        clearActiveItem();
    }

    public void clearActiveItem() {
        activeItemStack = class_1799.field_8037;
        itemUseTimeLeft = 0;
    }

    /**
     * Only counts here; Minecraft starts the hand's swing animation.
     */
    public void method_6104(class_1268 hand) {
        swingCount++;
    }

    @Override
    public void resetPosition() {
        super.resetPosition();
        field_6259 = field_6241;
        prevBodyYaw = bodyYaw;
    }

    @Override
    public void method_5710(float yaw, float pitch) {
        super.method_5710(yaw, pitch);
        field_6241 = yaw;
        bodyYaw = yaw;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        tickActiveItemStack();
    }

    /** Keeps using while the hand holds the same item (taking the hand's stack), and stops when
     * the use time runs out. */
    private void tickActiveItemStack() {
        if (!method_6115()) return;
        class_1799 inHand = method_5998(activeHand);
        if (inHand.getItem() != activeItemStack.getItem()) {
            clearActiveItem();
            return;
        }
        activeItemStack = inHand;
        // At zero the use is only cleared; Minecraft first finishes using the item, which can swap
        // the stack in hand, and also runs the item's per-tick usage call.
        if (--itemUseTimeLeft <= 0) clearActiveItem();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
