// Stand-in for Minecraft's PlayerEntity: an inventory whose selected hotbar slot is the main hand,
// spectator and creative flags.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = class_1299.class_1300.<class_1657>method_5903(
            (type, world) -> { throw new UnsupportedOperationException("players are not spawned by type"); },
            class_1311.field_17715).method_17687(0.6F, 1.8F).method_5905(null);
    private final class_1661 inventory = new class_1661();
    public boolean spectator;

    protected class_1657(class_1937 world) {
        super(TYPE, world);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.getMainHandStack() : inventory.offHand;
    }

    @Override
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.main[inventory.field_7545] = stack; else inventory.offHand = stack;
    }

    /**
     * Fixed here; Minecraft's player eye height changes with pose, as when sneaking.
     */
    @Override
    public float getStandingEyeHeight() {
        return 1.62F;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    /**
     * Every part shows here; Minecraft reads the shown parts from tracked data.
     */
    public boolean method_7348(class_1664 modelPart) {
        return true;
    }

    @Override
    public String toString() {
        return "player#" + method_5628();
    }
}
