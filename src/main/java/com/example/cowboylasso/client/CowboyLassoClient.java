/*
 * Client setup registers the thrown-lead renderer, installs CowboyLasso.clientAimCheck and runs
 * LeadMotion.tick at the end of each client tick.
 */
package com.example.cowboylasso.client;

import com.example.cowboylasso.CowboyLasso;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_239;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class CowboyLassoClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		EntityRendererRegistry.register(CowboyLasso.THROWN_LEAD, ThrownLeadRenderer::new);
		// Aiming passes only with no active cast for the player and a crosshair target that is
		// absent or of type field_1333.
		CowboyLasso.clientAimCheck = player -> {
			class_239 hit = class_310.method_1551().field_1765;
			return !LeadCastMotion.hasActiveCast(player)
					&& (hit == null || hit.method_17783() == class_239.class_240.field_1333);
		};
		ClientTickEvents.END_CLIENT_TICK.register(LeadMotion::tick);
	}
}
