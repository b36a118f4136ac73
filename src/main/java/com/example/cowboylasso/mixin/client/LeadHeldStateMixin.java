/*
 * Adds two flags to the target render state recording whether the right and the left arm hold a
 * lead. They are filled at the end of method_65577 from the entity's main and off hand and read
 * back through holdsLead.
 */
package com.example.cowboylasso.mixin.client;

import com.example.cowboylasso.client.LeadHeldState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10426;
import net.minecraft.class_10442;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1802;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_10426.class)
public abstract class LeadHeldStateMixin implements LeadHeldState {
    @Unique private boolean cowboyLasso$rightLead;
    @Unique private boolean cowboyLasso$leftLead;

    @Override
    public boolean cowboyLasso$holdsLead(class_1306 arm) {
        // Any arm value other than field_6183 reads the left flag.
        return arm == class_1306.field_6183 ? cowboyLasso$rightLead : cowboyLasso$leftLead;
    }

    @Inject(method = "method_65577", at = @At("TAIL"))
    private static void cowboyLasso$captureLead(
        class_1309 entity,
        class_10426 state,
        class_10442 modelLoader,
        CallbackInfo ci
    ) {
        LeadHeldStateMixin target = (LeadHeldStateMixin) (Object) state;
        boolean main = entity.method_6047().method_31574(class_1802.field_8719);
        boolean off = entity.method_6079().method_31574(class_1802.field_8719);
        // Hands map to arms by main arm: an entity whose main arm is field_6182, holding a lead
        // only in the main hand, gets leftLead true and rightLead false.
        target.cowboyLasso$rightLead =
            entity.method_6068() == class_1306.field_6183 ? main : off;
        target.cowboyLasso$leftLead =
            entity.method_6068() == class_1306.field_6182 ? main : off;
    }
}
