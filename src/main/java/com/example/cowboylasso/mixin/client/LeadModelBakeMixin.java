/*
 * Once method_18179 finishes, the model stored under the "lead" id is replaced by a LeadItemModel
 * that wraps it.
 */
package com.example.cowboylasso.mixin.client;

import com.example.cowboylasso.client.LeadItemModel;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10439;
import net.minecraft.class_1092;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1092.class)
public abstract class LeadModelBakeMixin {
    @Shadow private Map<class_2960, class_10439> field_55472;

    @Inject(method = "method_18179", at = @At("TAIL"))
    private void cowboyLasso$wrapLead(CallbackInfo ci) {
        class_2960 leadId = class_2960.method_60656("lead");
        class_10439 model = this.field_55472.get(leadId);
        // A missing model is left alone, and an existing wrapper is not wrapped a second time if
        // the method runs again.
        if (model != null && !(model instanceof LeadItemModel)) {
            // The put goes into a new HashMap copy, so the previous map object is never written
            // to.
            this.field_55472 = new HashMap<>(this.field_55472);
            this.field_55472.put(leadId, new LeadItemModel(model));
        }
    }
}
