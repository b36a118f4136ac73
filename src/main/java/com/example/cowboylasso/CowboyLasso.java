/*
 * Registers a thrown-lead entity type and hooks server ticks, server shutdown and item use into
 * LeadThrowManager. Using the item class_1802.field_8719 starts a held use, and on the server
 * LeadThrowManager.begin records it as a charge that LeadThrowManager.release later turns into a
 * projectile. clientAimCheck lets client code refuse the use before it starts. isSpinning reports
 * whether a living player is mid-use with that same item.
 */
package com.example.cowboylasso;

import com.example.cowboylasso.entity.ThrownLeadEntity;

import java.util.function.Predicate;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class CowboyLasso implements ModInitializer {
    public static final String MOD_ID = "cowboy_lasso";
    public static final int SPIN_USE_TIME = 72000;

    private static final class_5321<class_1299<?>> THROWN_LEAD_KEY = class_5321.method_29179(
            class_7924.field_41266,
            class_2960.method_60655(MOD_ID, "thrown_lead")
    );
    /**
     * Built with a 0.25 by 0.25 box and registered under THROWN_LEAD_KEY; the builder is given the
     * same key, so the built type and its registry entry name the same id.
     */
    public static final class_1299<ThrownLeadEntity> THROWN_LEAD = class_2378.method_39197(
            class_7923.field_41177,
            THROWN_LEAD_KEY,
            class_1299.class_1300.method_5903(ThrownLeadEntity::new, class_1311.field_17715)
                    .method_17687(0.25F, 0.25F)
                    .method_27299(4)
                    .method_27300(1)
                    .method_5904()
                    .method_5901()
                    .method_63006()
                    .method_5905(THROWN_LEAD_KEY)
    );
    /**
     * The default accepts every player, so no aim check blocks a use until another lambda is
     * installed; volatile makes a replacement written on another thread visible to the use
     * callback.
     */
    public static volatile Predicate<class_1657> clientAimCheck = player -> true;

    @Override
    public void onInitialize() {
        ServerTickEvents.END_SERVER_TICK.register(LeadThrowManager::tick);
        // LeadThrowManager keeps its maps in static fields, so clearing them here stops players
        // and projectiles from a stopped server carrying over into the next one.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> LeadThrowManager.clear());
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            // Any other item, or a player for whom method_7325 is true, returns field_5811 without
            // starting a use or a charge.
            if (!stack.method_31574(class_1802.field_8719) || player.method_7325()) {
                return class_1269.field_5811;
            }
            // The client checks only the aim predicate; the server instead returns field_5814
            // while this player still has a live projectile, so only one throw per player can be
            // in flight.
            if (world.method_8608()) {
                if (!clientAimCheck.test(player)) {
                    return class_1269.field_5811;
                }
            } else {
                if (LeadThrowManager.getActive(player) != null) {
                    return class_1269.field_5814;
                }
            }
            // Both sides start the held use, but only the server player records a charge.
            player.method_6019(hand);
            if (player instanceof class_3222 serverPlayer) {
                LeadThrowManager.begin(serverPlayer, hand);
            }
            return class_1269.field_5812;
        });
    }

    public static boolean isSpinning(class_1657 player) {
        return player.method_5805()
                && player.method_6115()
                && player.method_6030().method_31574(class_1802.field_8719);
    }
}
