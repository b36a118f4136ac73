// Stand-in for Minecraft's PlayerInventory: nine hotbar slots, a selected slot and the off hand.
package net.minecraft;

public class class_1661 {
    /**
     * Nine slots here. Minecraft's main inventory has 36.
     */
    public final class_1799[] main = new class_1799[9];
    public class_1799 offHand = class_1799.field_8037;
    public int field_7545;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public class_1799 getMainHandStack() {
        return main[field_7545];
    }
}
