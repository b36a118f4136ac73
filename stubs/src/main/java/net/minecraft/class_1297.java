// Stand-in for Minecraft's Entity: id, uuid, world, position, rotation, velocity, tracked data and
// saved data.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    protected final class_2945 field_6011;
    public int field_6012;
    private double x, y, z;
    public double prevX, prevY, prevZ;
    private float yaw, pitch;
    public float prevYaw, prevPitch;
    private class_243 velocity = class_243.field_1353;
    private boolean removed;
    /**
     * Gravity and invisibility are plain fields here, while Minecraft keeps both in the entity's
     * tracked data.
     */
    private boolean noGravity;
    private boolean invisible;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        // Only the subclass adds entries here; Minecraft's entity constructor first adds its own
        // base entries, such as the flag byte, then calls the subclass.
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        this.field_6011 = builder.build();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    public class_1299<?> getType() {
        return type;
    }

    public class_2945 getDataTracker() {
        return field_6011;
    }

    public int method_5628() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    /**
     * Ticking does nothing here, while Minecraft's entity tick runs the base tick.
     */
    public void method_5773() {
    }

    /** Called by the world before each tick: the last position becomes the previous one. */
    public void resetPosition() {
        prevX = x;
        prevY = y;
        prevZ = z;
        prevYaw = yaw;
        prevPitch = pitch;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public void method_33574(class_243 pos) {
        x = pos.field_1352;
        y = pos.field_1351;
        z = pos.field_1350;
    }

    public void refreshPositionAndAngles(class_243 pos, float yaw, float pitch) {
        method_33574(pos);
        method_5710(yaw, pitch);
        resetPosition();
    }

    public class_243 method_30950(float delta) {
        return new class_243(prevX, prevY, prevZ).method_35590(method_19538(), delta);
    }

    public float getStandingEyeHeight() {
        return type.height() * 0.85F;
    }

    public class_243 method_33571() {
        return method_19538().method_1031(0.0, getStandingEyeHeight(), 0.0);
    }

    public class_238 method_5829() {
        double half = type.width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public void method_5710(float yaw, float pitch) {
        this.yaw = yaw % 360.0F;
        this.pitch = Math.clamp(pitch, -90.0F, 90.0F);
    }

    public float method_5705(float delta) {
        return delta == 1.0F ? yaw : prevYaw + (yaw - prevYaw) * delta;
    }

    public float method_5695(float delta) {
        return delta == 1.0F ? pitch : prevPitch + (pitch - prevPitch) * delta;
    }

    public float method_61415(float delta) {
        return class_3532.method_17821(delta, prevYaw, yaw);
    }

    /** The look direction for a yaw and pitch in degrees. */
    public class_243 getRotationVector() {
        return rotationVector(yaw, pitch);
    }

    public static class_243 rotationVector(float yaw, float pitch) {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    /** Sets the position and angles sent by the server; the client's entities jump straight there. */
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
        method_33574(new class_243(x, y, z));
        method_5710(yaw, pitch);
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
    }

    public boolean method_7325() {
        return false;
    }

    /**
     * Always false here; Minecraft reads sneaking from the tracked flags.
     */
    public boolean method_18276() {
        return false;
    }

    public float method_55693() {
        return 1.0F;
    }

    /** No entity rides another here, so each entity is its own root vehicle. */
    public boolean method_5794(class_1297 entity) {
        return this == entity;
    }

    public boolean canHit() {
        return false;
    }

    public boolean method_49108() {
        return method_5805() && canHit();
    }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    /**
     * Saves only the uuid as a string and X, Y and Z doubles; Minecraft saves the uuid as an int
     * array, the position as a Pos list, and motion, rotation and more.
     */
    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_10582("UUID", uuid.toString());
        nbt.putDouble("X", x);
        nbt.putDouble("Y", y);
        nbt.putDouble("Z", z);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        uuid = UUID.fromString(nbt.method_10558("UUID"));
        refreshPositionAndAngles(new class_243(nbt.getDouble("X"), nbt.getDouble("Y"), nbt.getDouble("Z")), yaw, pitch);
        method_5749(nbt);
    }

    @Override
    public String toString() {
        return type + "#" + id;
    }
}
