/*
 * Intercepts the start of the target's static leash-drawing method and hands the current pose
 * matrix, the vertex consumers and the leash state to BlockbenchRopeMesh.renderLeash.
 */
package com.example.cowboylasso.mixin.client;

import com.example.cowboylasso.client.BlockbenchRopeMesh;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class BlockbenchLeashMixin {
   @Inject(method = "method_61049", at = @At("HEAD"), cancellable = true)
   private static void cowboyLasso$renderModelledRope(class_4587 matrices, class_4597 vertexConsumers, class_10017.class_10018 leash, CallbackInfo ci) {
      // A true result means the modelled rope was drawn, so the original method is cancelled;
      // false lets it draw its own leash.
      if (BlockbenchRopeMesh.renderLeash(matrices.method_23760().method_23761(), vertexConsumers, leash)) {
         ci.cancel();
      }
   }
}
