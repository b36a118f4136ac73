// Stand-in for Minecraft's Leashable: leash data holding the holder entity, or after loading the
// holder's saved uuid; attach, detach, and the per-tick check that snaps a leash stretched past 10
// blocks.
package net.minecraft;

import com.mojang.datafixers.util.Either;

import java.util.UUID;

public interface class_9817 {
    class_9818 method_60955();

    void setLeashData(class_9818 leashData);

    default boolean method_60954() {
        class_9818 data = method_60955();
        return data != null && (data.field_52217 != null || data.field_52218 != null);
    }

    default class_1297 method_60952() {
        class_9818 data = method_60955();
        return data == null ? null : data.field_52217;
    }

    default boolean method_5931() {
        return true;
    }

    default void method_60964(class_1297 leashHolder, boolean sendPacket) {
        method_60957((class_1297) this, leashHolder, sendPacket);
    }

    private static void method_60957(class_1297 entity, class_1297 leashHolder, boolean sendPacket) {
        ((class_9817) entity).setLeashData(new class_9818(leashHolder));
    }

    static void method_60959(class_1297 entity, boolean sendPacket, boolean dropItem) {
        class_9817 leashable = (class_9817) entity;
        if (leashable.method_60955() == null) return;
        leashable.setLeashData(null);
        if (dropItem) entity.method_37908().dropStack(entity.method_19538(), new class_1799(class_1802.field_8719, 1));
    }

    static void method_60965(class_3218 world, class_1297 entity) {
        class_9817 leashable = (class_9817) entity;
        class_9818 data = leashable.method_60955();
        if (data != null && data.field_52217 == null && data.field_52218 != null) {
            UUID saved = data.field_52218.left().orElse(null);
            class_1297 holder = saved == null ? null : world.getEntity(saved);
            if (holder != null) method_60957(entity, holder, true);
        }
        class_1297 holder = leashable.method_60952();
        if (holder == null) return;
        if (!entity.method_5805() || !holder.method_5805() || holder.method_37908() != entity.method_37908()) {
            method_60959(entity, true, true);
            return;
        }
        double distance = entity.method_19538().method_1022(holder.method_19538());
        if (distance > 10.0) method_60959(entity, true, true);
    }

    final class class_9818 {
        public class_1297 field_52217;
        public Either<UUID, class_2338> field_52218;

        public class_9818(class_1297 leashHolder) {
            this.field_52217 = leashHolder;
        }

        public class_9818(Either<UUID, class_2338> unresolvedLeashData) {
            this.field_52218 = unresolvedLeashData;
        }
    }
}
