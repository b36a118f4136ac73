// Stand-in for Minecraft's ClientPlayerEntity: the local player, whose render yaw and pitch lag
// behind its look.
package net.minecraft;

public class class_746 extends class_742 {
    public float field_3914;
    public float field_3916;
    public float field_3931;
    public float field_3932;

    public class_746(class_638 world) {
        super(world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_3914 = field_3916;
        field_3931 = field_3932;
        field_3916 += (method_36455() - field_3916) * 0.5F;
        field_3932 += (method_36454() - field_3932) * 0.5F;
    }
}
