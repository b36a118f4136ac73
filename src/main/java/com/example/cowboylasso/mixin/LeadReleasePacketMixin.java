/*
 * Calls LeadThrowManager.release for this connection's player when a class_2846 packet carries the
 * field_12974 action. The call is made just before method_12066 invokes class_3222.method_6075.
 */
package com.example.cowboylasso.mixin;

import com.example.cowboylasso.LeadThrowManager;

import net.minecraft.class_2846;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class LeadReleasePacketMixin {
	@Shadow public class_3222 field_14140;

	@Inject(
		method = "method_12066",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_3222;method_6075()V"
		)
	)
	private void cowboyLasso$release(class_2846 packet, CallbackInfo ci) {
		// Other actions reaching the same call are left untouched.
		if (packet.method_12363() == class_2846.class_2847.field_12974) {
			LeadThrowManager.release(field_14140);
		}
	}
}
