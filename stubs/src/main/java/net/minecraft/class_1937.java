// Stand-in for Minecraft's World: entities by id and uuid, a set of solid blocks, loaded chunks
// over a bounded area, the block raycast and the tick that moves every entity.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class class_1937 {
    /** Chunks are loaded within this many blocks of the origin on x and z. */
    public static final int LOADED_RADIUS = 256;
    private final boolean client;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Set<class_2338> solidBlocks = new HashSet<>();
    public final List<class_1799> droppedStacks = new ArrayList<>();

    protected class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.containsKey(entity.method_5628())) return false;
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public class_1297 getEntity(UUID uuid) {
        for (class_1297 entity : entities.values()) {
            if (entity.method_5667().equals(uuid)) return entity;
        }
        return null;
    }

    public Iterable<class_1297> method_18112() {
        return List.copyOf(entities.values());
    }

    public List<class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_1657 player) players.add(player);
        }
        return players;
    }

    public List<class_1297> getOtherEntities(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity != except && !entity.method_31481() && entity.method_5829().intersects(box)) found.add(entity);
        }
        return found;
    }

    public void setBlockSolid(class_2338 pos, boolean solid) {
        if (solid) solidBlocks.add(pos); else solidBlocks.remove(pos);
    }

    /**
     * Loaded means a fixed square of LOADED_RADIUS around the origin, not the chunks the game
     * actually has loaded.
     */
    public boolean method_22340(class_2338 pos) {
        return Math.abs(pos.x()) < LOADED_RADIUS && Math.abs(pos.z()) < LOADED_RADIUS;
    }

    /**
     * No item entity is spawned; the stack only goes into droppedStacks.
     */
    public void dropStack(class_243 pos, class_1799 stack) {
        droppedStacks.add(stack);
    }

    /** The nearest solid block face along the context's segment, or a miss at its end. */
    public class_3965 method_17742(class_3959 context) {
        // Every solid block counts as a full cube, and the context's shape and fluid modes are
        // ignored, unlike the game's raycast, which follows block and fluid shapes.
        class_243 hit = null;
        class_2338 hitBlock = null;
        for (class_2338 pos : solidBlocks) {
            class_238 box = new class_238(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1);
            class_243 point = box.raycast(context.start(), context.end()).orElse(null);
            if (point != null && (hit == null || point.method_1025(context.start()) < hit.method_1025(context.start()))) {
                hit = point;
                hitBlock = pos;
            }
        }
        return hit == null ? class_3965.miss(context.end()) : new class_3965(hit, hitBlock);
    }

    /** One tick of every entity; removed entities leave the world. */
    public void tickEntities() {
        for (class_1297 entity : List.copyOf(entities.values())) {
            if (entity.method_31481()) continue;
            entity.resetPosition();
            entity.field_6012++;
            entity.method_5773();
        }
        entities.values().removeIf(class_1297::method_31481);
    }

    public void removeEntity(int id) {
        class_1297 entity = entities.remove(id);
        if (entity != null) entity.method_31472();
    }
}
