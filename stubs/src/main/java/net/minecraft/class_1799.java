// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 getItem() {
        return method_7960() ? class_1802.AIR : item;
    }

    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return getItem() == item;
    }

    public boolean method_7958() {
        return false;
    }

    public int getMaxUseTime(class_1309 user) {
        return getItem().method_7881(this, user);
    }

    public void method_57008(int amount, class_1309 entity) {
        // Subtracts for any entity, creative players included, unlike the game's
        // decrementUnlessCreative.
        count -= amount;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
