// Stand-in for Minecraft's MinecraftServer: one server world and its players; each tick moves the
// entities, then fires END_SERVER_TICK; stopping fires SERVER_STOPPED.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3218 world = new class_3218(this);
    private final class_3324 playerManager = new class_3324();

    public class_3218 getWorld() {
        return world;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3222 addPlayer() {
        class_3222 player = new class_3222(this, world);
        playerManager.add(player);
        world.method_8649(player);
        return player;
    }

    public void tick() {
        world.tickEntities();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
