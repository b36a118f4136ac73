// Stand-in for Minecraft's ServerPlayNetworkHandler: the server side of a player's connection,
// handling item use and player actions.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
    private final MinecraftServer server;
    public class_3222 field_14140;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    /** Interact-item: Fabric's callback first (before the spectator check), then the item's own
     * use, which passes here. */
    public class_1269 onPlayerInteractItem(class_1268 hand) {
        return UseItemCallback.EVENT.invoker().interact(field_14140, field_14140.method_37908(), hand);
    }

    public void method_12066(class_2846 packet) {
        if (packet.method_12363() == class_2846.class_2847.field_12974) {
            this.field_14140.method_6075();
        }
    }
}
