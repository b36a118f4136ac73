/*
 * Before a first-person held item is drawn, a lead held by a client player gets the sampled lead
 * and cast motion applied to the matrix stack, and then, unless method_5767 returns true, the
 * player's arm is drawn with its grip point moved onto the lead. The motion transform is applied
 * outside any push, so it stays in force for the original item rendering that runs after this
 * hook, while the arm drawing is pushed and popped so its tilt and offset stay local.
 */
package com.example.cowboylasso.mixin.client;

import com.example.cowboylasso.client.LeadCastMotion;
import com.example.cowboylasso.client.LeadMotion;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5603;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_8685;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class HeldLeadHandMixin {
    @Shadow @Final private class_898 field_4046;

    /**
     * Applies the lead motion to a first-person held lead and renders the
     * player's arm gripping it.
     */
    @Inject(method = "method_3233", at = @At("HEAD"))
    private void cowboyLasso$renderGripHand(
        class_1309 entity,
        class_1799 stack,
        class_811 displayContext,
        boolean leftHand,
        class_4587 matrices,
        class_4597 vertexConsumers,
        int light,
        CallbackInfo ci
    ) {
        // Any other context, item or entity type leaves the original rendering untouched.
        if (!displayContext.method_29998()
            || !stack.method_31574(class_1802.field_8719)
            || !(entity instanceof class_742 player)
        ) {
            return;
        }

        // Only the two left-side contexts count as left; side then mirrors every sideways offset
        // and angle.
        boolean left = displayContext == class_811.field_4321
            || displayContext == class_811.field_4323;
        float side = left ? -1.0f : 1.0f;
        LeadMotion.Snapshot motion = LeadMotion.sample(
            player,
            left ? class_1306.field_6182 : class_1306.field_6183
        );
        LeadCastMotion.Snapshot cast = LeadCastMotion.sample(
            player,
            left ? class_1306.field_6182 : class_1306.field_6183
        );
        LeadCastMotion.applyFirstPersonTransform(matrices, motion, cast);
        // The lead still moves in this case; only the arm drawing is skipped.
        if (player.method_5767()) {
            return;
        }

        // The dispatcher returns a general entity renderer, while a client player always uses the
        // player renderer.
        class_1007 renderer = (class_1007) field_4046.method_3953(player);
        class_591 model = renderer.method_4038();
        class_630 arm = left ? model.field_27433 : model.field_3401;
        class_5603 part = arm.method_41921();

        // Offsets are in model pixels: the wrist sits 9 below the pivot and 1 inward, or 0.5 for
        // the slim arm model, with a 0.1 radian roll.
        float armYaw = side * 0.1f;
        boolean slimArm = player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        float wristX = -side * (slimArm ? 0.5f : 1.0f);
        float wristY = 9.0f;

        // Grip point in the arm's local space, rotated by the arm roll and scaled to blocks.
        float gripX = (part.comp_2997() + wristX * (float) Math.cos(armYaw) - wristY * (float) Math.sin(armYaw)) / 16.0f;
        // Worked example for a wide right arm: cos 0.1 ≈ 0.995 and sin 0.1 ≈ 0.0998 give an x
        // offset of about -1.89 and a y offset of about 8.86 pixels, each added to the pivot and
        // divided by 16.
        float gripY = (part.comp_2998() + wristX * (float) Math.sin(armYaw) + wristY * (float) Math.cos(armYaw)) / 16.0f;
        float gripZ = part.comp_2999() / 16.0f;

        matrices.method_22903();
        // Tilt the arm so the hand follows the held lead.
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-35.0f));
        // Move the grip point onto the lead's position.
        matrices.method_46416(-gripX, -gripY, -gripZ);

        class_2960 texture = player.method_52814().comp_1626();
        if (left) {
            // Each side draws with its own renderer method and its own model-part flag read from
            // the player.
            renderer.method_4221(matrices, vertexConsumers, light, texture, player.method_7348(class_1664.field_7568));
        } else {
            renderer.method_4220(matrices, vertexConsumers, light, texture, player.method_7348(class_1664.field_7570));
        }
        matrices.method_22909();
    }
}
