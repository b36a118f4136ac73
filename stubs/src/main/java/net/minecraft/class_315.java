// Stand-in for Minecraft's GameOptions: the perspective and the field of view.
package net.minecraft;

public class class_315 {
    private class_5498 perspective = class_5498.field_26664;
    public int fov = 70;

    public class_5498 method_31044() {
        return perspective;
    }

    public void setPerspective(class_5498 perspective) {
        this.perspective = perspective;
    }
}
