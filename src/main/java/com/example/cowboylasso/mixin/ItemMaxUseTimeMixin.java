/*
 * Makes class_1792.method_7881 return CowboyLasso.SPIN_USE_TIME for any field_8719 stack by
 * cancelling at its head; other stacks fall through to the normal value.
 */
package com.example.cowboylasso.mixin;

import com.example.cowboylasso.CowboyLasso;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1792.class)
public abstract class ItemMaxUseTimeMixin {
	@Inject(
		method = "method_7881",
		at = @At("HEAD"),
		cancellable = true
	)
	private void cowboyLasso$spinTime(class_1799 stack, class_1309 user, CallbackInfoReturnable<Integer> cir) {
		if (stack.method_31574(class_1802.field_8719)) {
			cir.setReturnValue(CowboyLasso.SPIN_USE_TIME);
		}
	}
}
