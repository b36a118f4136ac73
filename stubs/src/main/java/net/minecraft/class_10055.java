// Stand-in for Minecraft's PlayerEntityRenderState.
package net.minecraft;

public class class_10055 extends class_10034 {
    public int field_53528;
    public boolean field_53542;
    public class_2960 skinTexture;
}
