/*
 * Mixin invoker that lets client code call the target's private method_3196 with a camera, a
 * partial tick and a flag, returning its float.
 */
package com.example.cowboylasso.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public interface GameRendererFovAccessor {
    @Invoker("method_3196")
    float cowboyLasso$getFov(class_4184 camera, float tickDelta, boolean changingFov);
}
