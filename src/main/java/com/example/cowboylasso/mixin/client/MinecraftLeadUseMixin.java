/*
 * Wraps two calls inside method_1583: the third call to the player's method_6104 and the second
 * call to the renderer's method_3215. Each wrapped call runs as usual unless the lead-in-air test
 * holds for its hand, and require and allow both set to one make injection fail unless exactly one
 * call site matches each.
 */
package com.example.cowboylasso.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftLeadUseMixin {
    @Shadow public class_746 field_1724;
    @Shadow public class_239 field_1765;

    /**
     * Skips the hand swing when the player starts using a lead in the air.
     */
    @WrapOperation(
        method = "method_1583",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_746;method_6104(Lnet/minecraft/class_1268;)V",
            ordinal = 2
        ),
        require = 1,
        allow = 1
    )
    private void cowboyLasso$keepLeadPreparation(
        class_746 player,
        class_1268 hand,
        Operation<Void> originalSwing
    ) {
        // Only this one call is skipped; the rest of method_1583 runs unchanged.
        if (!cowboyLasso$isStartingLeadInAir(hand)) {
            originalSwing.call(player, hand);
        }
    }

    /**
     * Skips the held item's equip reset when the player starts using a lead in the air.
     */
    @WrapOperation(
        method = "method_1583",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_759;method_3215(Lnet/minecraft/class_1268;)V",
            ordinal = 1
        ),
        require = 1,
        allow = 1
    )
    private void cowboyLasso$keepLeadEquipped(
        class_759 renderer,
        class_1268 hand,
        Operation<Void> originalReset
    ) {
        if (!cowboyLasso$isStartingLeadInAir(hand)) {
            originalReset.call(renderer, hand);
        }
    }

    @Unique
    private boolean cowboyLasso$isStartingLeadInAir(class_1268 hand) {
        // The null checks come first so the later calls never dereference null. The crosshair
        // result must be of type field_1333, the player must be using this very hand, and both the
        // active stack and the stack in that hand must be the lead, so a lead in the other hand
        // does not count.
        return field_1724 != null
            && field_1765 != null
            && field_1765.method_17783() == class_239.class_240.field_1333
            && field_1724.method_6115()
            && field_1724.method_6058() == hand
            && field_1724.method_6030().method_31574(class_1802.field_8719)
            && field_1724.method_5998(hand).method_31574(class_1802.field_8719);
    }
}
