/*
 * Holds server-side lasso state keyed by player UUID: CHARGES from the start of a use until
 * release or invalidation, and ACTIVE for the launched projectile until it is removed. begin
 * snapshots the hand, stack, selected slot and world. release checks that snapshot, requires at
 * least MIN_CHARGE_TICKS of use, then spawns and tracks a ThrownLeadEntity. tick runs at the end
 * of every server tick and prunes both maps. clear empties them on server stop.
 */
package com.example.cowboylasso;

import com.example.cowboylasso.entity.ThrownLeadEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class LeadThrowManager {
    private static final Map<UUID, Charge> CHARGES = new HashMap<>();
    private static final Map<UUID, ThrownLeadEntity> ACTIVE = new HashMap<>();

    private LeadThrowManager() {
    }

    /**
     * If a still-valid charge for the same hand already exists, it is kept, so repeated calls do
     * not replace the captured stack; otherwise a new charge replaces any old one.
     */
    public static void begin(class_3222 player, class_1268 hand) {
        if (getActive(player) != null) {
            return;
        }
        Charge existing = CHARGES.get(player.method_5667());
        if (existing != null && existing.valid(player) && existing.hand == hand) {
            return;
        }
        // valid later compares this stack, the world and the player by identity, so replacing the
        // stack object ends the charge.
        CHARGES.put(player.method_5667(), new Charge(
                player,
                hand,
                player.method_5998(hand),
                player.method_31548().field_7545,
                player.method_51469()
        ));
    }

    public static void release(class_3222 player) {
        // Removing the charge first means each charge is released at most once, even when the
        // checks below reject it.
        Charge charge = CHARGES.remove(player.method_5667());
        if (charge == null || !charge.valid(player) || getActive(player) != null) {
            return;
        }
        int useTicks = player.method_6048();
        // A use shorter than 8 ticks throws nothing and still consumes the charge.
        if (useTicks < LeadBallistics.MIN_CHARGE_TICKS) {
            return;
        }
        ThrownLeadEntity projectile = new ThrownLeadEntity(CowboyLasso.THROWN_LEAD, player.method_37908());
        projectile.launch(player, charge.hand, charge.stack, charge.slot, useTicks);
        // Only a projectile that was actually added to the world is tracked; otherwise begin and
        // the use callback stay free for a new throw.
        if (player.method_37908().method_8649(projectile)) {
            ACTIVE.put(player.method_5667(), projectile);
        }
    }

    public static ThrownLeadEntity getActive(class_1657 player) {
        // Only server worlds are tracked; a removed projectile is also pruned here, on first
        // lookup.
        if (player.method_37908().method_8608()) {
            return null;
        }
        ThrownLeadEntity active = ACTIVE.get(player.method_5667());
        if (active != null && active.method_31481()) {
            ACTIVE.remove(player.method_5667());
            return null;
        }
        return active;
    }

    public static void tick(MinecraftServer server) {
        CHARGES.entrySet().removeIf(entry -> {
            Charge charge = entry.getValue();
            // Looks the player up by UUID and compares by identity, so a player object that was
            // replaced, for example on reconnect, drops the old charge.
            return server.method_3760().method_14602(entry.getKey()) != charge.owner || !charge.valid(charge.owner);
        });
        ACTIVE.entrySet().removeIf(entry -> {
            ThrownLeadEntity projectile = entry.getValue();
            // Discards a live projectile whose owner is no longer the current player object or
            // whose source is invalid, and in the same pass drops every removed projectile from
            // the map.
            if (!projectile.method_31481()
                    && (server.method_3760().method_14602(entry.getKey()) != projectile.getOwner()
                    || !projectile.hasValidSource())) {
                projectile.method_31472();
            }
            return projectile.method_31481();
        });
    }

    public static void clear() {
        CHARGES.clear();
        ACTIVE.clear();
    }

    private record Charge(class_3222 owner, class_1268 hand, class_1799 stack, int slot, class_3218 world) {
        /**
         * The charge stays valid only while the same living, non-spectator player stays in the
         * same world and keeps using the same hand with the very same stack object, both as the
         * active item and in that hand. The stack must also still be non-empty and match
         * class_1802.field_8719, and the selected slot must be unchanged; the slot check applies
         * whichever hand is used.
         */
        boolean valid(class_3222 player) {
            return player == owner
                    && player.method_5805()
                    && !player.method_7325()
                    && !player.method_31481()
                    && player.method_37908() == world
                    && player.method_6115()
                    && player.method_6058() == hand
                    && player.method_6030() == stack
                    && player.method_5998(hand) == stack
                    && stack.method_31574(class_1802.field_8719)
                    && !stack.method_7960()
                    && player.method_31548().field_7545 == slot;
        }
    }
}
