// Stand-in for Minecraft's IntegratedServer: single player in one process. The server and the
// client run side by side; each session tick sends the client player's movement and hotbar slot
// to the server, ticks the server, mirrors the server's entities into the client world (same type
// and id, tracked data, positions through method_5759, leashes, removals) and ticks the client.
package net.minecraft.server.integrated;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.stub.FabricLoaderStub;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9817;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private final class_310 client;
    private final class_3222 player;

    private IntegratedServer(class_310 client) {
        this.client = client;
        this.player = addPlayer();
        class_638 clientWorld = new class_638();
        class_746 clientPlayer = new class_746(clientWorld);
        clientPlayer.setId(player.method_5628());
        clientPlayer.setUuid(player.method_5667());
        clientWorld.method_8649(clientPlayer);
        client.joinWorld(clientWorld, clientPlayer, player.networkHandler);
    }

    /** Loads the mod as Fabric does (main, then client entrypoints), then starts a session. */
    public static IntegratedServer launch() {
        FabricLoaderStub.start();
        class_310 client = new class_310();
        client.reloadResources();
        return new IntegratedServer(client);
    }

    public class_310 getClient() {
        return client;
    }

    public class_3222 getPlayer() {
        return player;
    }

    /** Puts the same stack into a hotbar slot of the server player and of the client player. */
    public void give(int slot, class_1799 stack) {
        player.method_31548().main[slot] = stack;
        client.field_1724.method_31548().main[slot] = new class_1799(stack.getItem(), stack.getCount());
    }

    public void tickSession() {
        class_746 clientPlayer = client.field_1724;
        player.method_33574(clientPlayer.method_19538());
        player.method_5710(clientPlayer.method_36454(), clientPlayer.method_36455());
        player.method_31548().field_7545 = clientPlayer.method_31548().field_7545;
        tick();
        mirror();
        client.tick();
    }

    /**
     * Unlike Minecraft, whose server sends spawn, data and removal packets only for entities
     * within tracking range of the player, this stub copies every entity of the server world
     * straight into the client world each tick, with no connection in between.
     */
    private void mirror() {
        class_638 clientWorld = client.field_1687;
        Set<Integer> present = new HashSet<>();
        for (class_1297 entity : getWorld().method_18112()) {
            present.add(entity.method_5628());
            class_1297 copy = clientWorld.method_8469(entity.method_5628());
            if (entity == player) {
                syncInventory(player.method_31548(), client.field_1724.method_31548());
                continue;
            }
            if (copy == null) {
                copy = entity.getType().create(clientWorld);
                copy.setId(entity.method_5628());
                copy.setUuid(entity.method_5667());
                copy.refreshPositionAndAngles(entity.method_19538(), entity.method_36454(), entity.method_36455());
                clientWorld.method_8649(copy);
            } else {
                copy.method_5759(entity.method_19538().field_1352, entity.method_19538().field_1351, entity.method_19538().field_1350,
                        entity.method_36454(), entity.method_36455(), 3);
            }
            copy.getDataTracker().copyFrom(entity.getDataTracker());
            if (entity instanceof class_1308 mob && copy instanceof class_9817 leashable) {
                class_1297 holder = mob.method_60952();
                class_1297 clientHolder = holder == null ? null : clientWorld.method_8469(holder.method_5628());
                leashable.setLeashData(clientHolder == null ? null : new class_9817.class_9818(clientHolder));
            }
        }
        for (class_1297 entity : clientWorld.method_18112()) {
            if (!(entity instanceof class_1657) && !present.contains(entity.method_5628())) clientWorld.removeEntity(entity.method_5628());
        }
    }

    /** Slot updates: the client's stacks take the server's counts, or a copy of a changed stack. */
    private static void syncInventory(class_1661 server, class_1661 client) {
        for (int slot = 0; slot < server.main.length; slot++) client.main[slot] = synced(server.main[slot], client.main[slot]);
        client.offHand = synced(server.offHand, client.offHand);
    }

    private static class_1799 synced(class_1799 server, class_1799 client) {
        if (server.method_7960()) return class_1799.field_8037;
        if (server.getItem() != client.getItem()) return new class_1799(server.getItem(), server.getCount());
        client.setCount(server.getCount());
        return client;
    }
}
