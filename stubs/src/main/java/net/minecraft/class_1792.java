// Stand-in for Minecraft's Item.
package net.minecraft;

public class class_1792 {
    private final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
    }

    public class_2960 id() {
        return id;
    }

    /** How long this item can be used, in ticks; plain items have no use time. */
    public int method_7881(class_1799 stack, class_1309 user) {
        return 0;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
