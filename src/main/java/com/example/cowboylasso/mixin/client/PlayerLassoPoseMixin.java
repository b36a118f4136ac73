/*
 * After method_62110 poses the player model, each arm the state marks as holding a lead is blended
 * toward a spinning lasso pose and then toward an overhead cast pose. The spin blend is weighted
 * by engagement with small preparation offsets added, and the cast blend runs second so it can
 * override it.
 */
package com.example.cowboylasso.mixin.client;

import com.example.cowboylasso.client.LeadCastMotion;
import com.example.cowboylasso.client.LeadHeldState;
import com.example.cowboylasso.client.LeadMotion;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1306;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_591.class)
public abstract class PlayerLassoPoseMixin {
	@Inject(method = "method_62110", at = @At("TAIL"))
	private void cowboyLasso$raiseArm(class_10055 state, CallbackInfo ci) {
		if (state.field_53542) return;
		class_591 model = (class_591) (Object) this;
		for (class_1306 arm : class_1306.values()) {
			if (!((LeadHeldState) state).cowboyLasso$holdsLead(arm)) continue;
			LeadMotion.Snapshot motion = LeadMotion.sample(state, arm);
			LeadCastMotion.Snapshot cast = LeadCastMotion.sample(state, arm);
			float influence = motion.engagement();
			// An arm with no engagement, no preparation and no active cast keeps its vanilla pose.
			if (influence <= 0.0F && motion.preparation() == 0.0F && !cast.active()) continue;
			class_630 part = arm == class_1306.field_6183 ? model.field_3401 : model.field_27433;
			float side = arm == class_1306.field_6183 ? 1.0F : -1.0F;
			float targetPitch = LeadMotion.spinningArmPitch(motion);
			float targetYaw = side * (-0.16F + (float) Math.sin(motion.phase()) * 0.065F * motion.spinAmount());
			float targetRoll = side * (0.12F + (float) Math.cos(motion.phase() - 0.15F) * 0.075F * motion.spinAmount());
			// Each axis moves toward its target by the engagement weight: a pitch of 0, a target
			// of -2 and influence 0.5 give -1, before 0.12 times preparation is added.
			part.field_3654 += (targetPitch - part.field_3654) * influence + 0.12F * motion.preparation();
			part.field_3675 += (targetYaw - part.field_3675) * influence;
			part.field_3674 += (targetRoll - part.field_3674) * influence - side * 0.05F * motion.preparation();

			// Blend toward the overhead cast pose.
			float castPitch = -1.4F - 0.2F * cast.extension() + 0.16F * cast.catchAmount();
			// With extension 1 and no catch the cast pitch is -1.6; a blend of 1 sets the arm
			// exactly to the cast pose.
			part.field_3654 += (castPitch - part.field_3654) * cast.blend();
			part.field_3675 += (-side * 0.12F - part.field_3675) * cast.blend();
			part.field_3674 += (side * (0.055F + 0.045F * cast.catchAmount()) - part.field_3674) * cast.blend();
		}
	}
}
