// Stand-in for Minecraft's Camera: the eye position and rotation a frame is seen from.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private final Quaternionf rotation = new Quaternionf();

    /** At the entity's eyes, or four blocks behind them in third person. */
    public void update(class_1297 focused, boolean thirdPerson, float tickDelta) {
        float yaw = focused.method_5705(tickDelta), pitch = focused.method_5695(tickDelta);
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw), (float) -Math.toRadians(pitch), 0.0F);
        pos = focused.method_30950(tickDelta).method_1031(0.0, focused.getStandingEyeHeight(), 0.0);
        // Never clipped; Minecraft pulls the camera in front of blocks.
        if (thirdPerson) pos = pos.method_1020(class_1297.rotationVector(yaw, pitch).method_1021(4.0));
    }

    public class_243 method_19326() {
        return pos;
    }

    public Quaternionf method_23767() {
        return rotation;
    }
}
