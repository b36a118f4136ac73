// Stand-in for Minecraft's BipedEntityRenderState: the hand in use.
package net.minecraft;

public class class_10034 extends class_10426 {
    public class_1268 field_53409 = class_1268.field_5808;
    public boolean field_53414;
}
