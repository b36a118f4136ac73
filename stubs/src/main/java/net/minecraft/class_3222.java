// Stand-in for Minecraft's ServerPlayerEntity: a player in a server world, with its network handler.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public final class_3244 networkHandler;

    public class_3222(MinecraftServer server, class_3218 world) {
        super(world);
        this.server = server;
        this.networkHandler = new class_3244(server, this);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }
}
