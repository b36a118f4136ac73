/*
 * Decides which targets a lasso may catch and keeps a per-entity marker, through LassoLeashAccess,
 * naming the player who caught it, so that player's leash snaps at 29 blocks instead of 10.
 * markCatch sets the marker once the leash to that holder exists, and beforeAttach wipes it on any
 * attach except a restore to the same player. savedHolder confirms the marker against the leash
 * data, either a live player holder or a stored UUID, and snappingDistance relies on that check on
 * the server only.
 */
package com.example.cowboylasso;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_9817;

public final class LassoLeashRange {
    public static final double SNAP_DISTANCE = 29.0;
    public static final String STORAGE_KEY = "cowboy_lasso:long_lead_holder";
    /**
     * 25 squared is 625; the tiny excess absorbs rounding, so a target exactly 25 blocks away
     * still qualifies.
     */
    private static final double MAX_LEASH_DISTANCE_SQ = 625.00000001;

    private LassoLeashRange() {
    }

    /**
     * A target can be caught only if it is neither the holder nor riding with it, reports itself
     * leashable, and its center lies within 25 blocks of the holder's eye.
     */
    public static boolean canBeCaught(class_1297 target, class_9817 leashable, class_1657 holder, class_243 targetCenter, class_243 holderEye) {
        // Compares squared distances, so no square root is taken. Example: an offset of (20, 0,
        // 15) gives 400 + 225 = 625, which is within the limit.
        return !target.method_5794(holder)
                && leashable.method_5931()
                && targetCenter.method_1025(holderEye) <= MAX_LEASH_DISTANCE_SQ;
    }

    /**
     * The marker is written only when the leash holder is already this holder, so this must run
     * after attaching; a failed attach leaves the marker untouched.
     */
    public static void markCatch(class_1297 target, class_1657 holder) {
        if (target instanceof class_9817 leashable && leashable.method_60952() == holder) {
            ((LassoLeashAccess) target).cowboyLasso$setLongLeadHolder(holder.method_5667());
        }
    }

    public static void clear(class_1297 target) {
        ((LassoLeashAccess) target).cowboyLasso$setLongLeadHolder(null);
    }

    /**
     * A marker is returned only while the leash data still points at that player, either as the
     * live holder (field_52217) or as a stored UUID in the left side of field_52218. A stale
     * marker yields null here but is not cleared.
     */
    public static UUID savedHolder(class_1297 target) {
        UUID holder = ((LassoLeashAccess) target).cowboyLasso$getLongLeadHolder();
        if (holder == null || !(target instanceof class_9817 leashable)) {
            return null;
        }
        class_9817.class_9818 data = leashable.method_60955();
        if (data == null) {
            return null;
        }
        if (data.field_52217 instanceof class_1657 player && holder.equals(player.method_5667())) {
            return holder;
        }
        if (data.field_52218 != null && data.field_52218.left().filter(holder::equals).isPresent()) {
            return holder;
        }
        return null;
    }

    public static double snappingDistance(class_9817 leashable) {
        double vanilla = 10.0;
        // Client-side entities always get the default 10.
        if (!(leashable instanceof class_1297 target) || target.method_37908().method_8608()) {
            return vanilla;
        }
        UUID marker = savedHolder(target);
        // Needs both a confirmed marker and a current holder that is a player; otherwise the
        // default 10 applies.
        return marker != null && leashable.method_60952() instanceof class_1657 ? SNAP_DISTANCE : vanilla;
    }

    public static void beforeAttach(class_1297 target, class_1297 holder) {
        UUID marker = ((LassoLeashAccess) target).cowboyLasso$getLongLeadHolder();
        class_9817.class_9818 leash = ((class_9817) target).method_60955();
        // Keep the marker only when re-attaching to the same player from saved leash data
        boolean restoring = marker != null
                && holder instanceof class_1657
                && marker.equals(holder.method_5667())
                && leash != null
                && leash.field_52217 == null
                && leash.field_52218 != null
                && leash.field_52218.left().filter(marker::equals).isPresent();
        // Any attach to a non-player holder or to a different player clears the marker, including
        // the case where no marker was set.
        if (!restoring) {
            clear(target);
        }
    }
}
