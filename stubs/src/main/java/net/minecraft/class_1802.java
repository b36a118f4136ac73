// Stand-in for Minecraft's Items: the items the session uses.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 AIR = new class_1792(class_2960.method_60656("air"));
    public static final class_1792 field_8719 = new class_1792(class_2960.method_60656("lead"));
    public static final class_1792 STICK = new class_1792(class_2960.method_60656("stick"));

    private class_1802() {
    }
}
