package com.example.cowboylasso.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;

/** Reports whether a lead is held in the given arm. */
@Environment(EnvType.CLIENT)
public interface LeadHeldState {
    /**
     * True when this entity holds a lead in the given arm.
     */
    boolean cowboyLasso$holdsLead(class_1306 arm);
}
