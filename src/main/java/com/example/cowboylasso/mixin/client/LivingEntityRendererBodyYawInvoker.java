/*
 * Static Mixin invoker for the target's method_62482, taking an entity, a target yaw and delta
 * ticks; its body only runs, and throws, if the invoker was not applied.
 */
package com.example.cowboylasso.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public interface LivingEntityRendererBodyYawInvoker {
    @Invoker("method_62482")
    static float cowboyLasso$clampBodyYaw(class_1309 entity, float targetYaw, float deltaTicks) {
        throw new AssertionError("Mixin invoker was not applied");
    }
}
