/*
 * Hooks three static class_9817 methods so LassoLeashRange applies its lead rules. The 10.0 in
 * method_60965 becomes a per-entity snappingDistance. The heads of method_60957 and method_60959
 * call beforeAttach and clear before their normal code runs.
 */
package com.example.cowboylasso.mixin;

import com.example.cowboylasso.LassoLeashRange;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_9817;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9817.class)
public interface LassoLeashRangeMixin {
	@ModifyConstant(
		method = "method_60965",
		constant = @Constant(doubleValue = 10.0)
	)
	private static double cowboyLasso$longSnapDistance(
		double vanilla,
		class_3218 world,
		class_1297 entity
	) {
		// The vanilla 10.0 is discarded entirely, and the entity is cast to class_9817 without a
		// check.
		return LassoLeashRange.snappingDistance((class_9817) entity);
	}

	@Inject(
		method = "method_60957",
		at = @At("HEAD")
	)
	private static void cowboyLasso$replaceLink(class_1297 entity, class_1297 holder, boolean sendPacket, CallbackInfo ci) {
		// This runs before the new holder is linked, whether or not the rest of the method
		// completes.
		LassoLeashRange.beforeAttach(entity, holder);
	}

	@Inject(
		method = "method_60959",
		at = @At("HEAD")
	)
	private static void cowboyLasso$clearLink(class_1297 entity, boolean sendPacket, boolean dropItem, CallbackInfo ci) {
		LassoLeashRange.clear(entity);
	}
}
