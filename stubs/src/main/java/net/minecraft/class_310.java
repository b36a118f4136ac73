// Stand-in for Minecraft's MinecraftClient: the client world and player, the crosshair target, the
// use key (doItemUse in vanilla's order of calls), the client tick and the resource reload.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_310 {
    /**
     * Fixed reaches stand in for the player's block and entity interaction range attributes, which
     * default to these values in the game.
     */
    private static final double BLOCK_REACH = 4.5;
    private static final double ENTITY_REACH = 3.0;
    private static class_310 instance;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_239 field_1765;
    public final class_315 field_1690 = new class_315();
    public final class_1092 bakedModelManager = new class_1092();
    public final class_10442 itemModelManager = new class_10442(bakedModelManager);
    public final class_898 entityRenderDispatcher = new class_898(itemModelManager);
    public final class_757 field_1773 = new class_757(this, entityRenderDispatcher, itemModelManager);
    private final class_9779 renderTickCounter = new class_9779();
    private class_3244 connection;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_9779 method_61966() {
        return renderTickCounter;
    }

    /** Bakes a plain item model for every item and uploads them, then rebuilds the renderers. */
    public void reloadResources() {
        Map<class_2960, class_10439> models = new LinkedHashMap<>();
        for (class_1792 item : new class_1792[] {class_1802.field_8719, class_1802.STICK}) {
            models.put(item.id(), class_10439.Basic.of(item));
        }
        bakedModelManager.method_18179(new class_1092.class_7779(models), class_3695.NONE);
        entityRenderDispatcher.reload();
    }

    public void joinWorld(class_638 world, class_746 player, class_3244 connection) {
        this.field_1687 = world;
        this.field_1724 = player;
        this.connection = connection;
    }

    public void tick() {
        updateCrosshairTarget();
        if (field_1687 != null) field_1687.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** The block or entity the player looks at within reach, else a miss at the end of reach. */
    public void updateCrosshairTarget() {
        if (field_1724 == null) return;
        class_243 eyes = field_1724.method_33571();
        class_243 look = field_1724.getRotationVector();
        class_3965 block = field_1687.method_17742(new class_3959(eyes, eyes.method_1019(look.method_1021(BLOCK_REACH)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, field_1724));
        double entityReach = Math.min(ENTITY_REACH, block.method_17784().method_1022(eyes));
        class_243 entityEnd = eyes.method_1019(look.method_1021(entityReach));
        class_3966 entity = class_1675.method_37226(field_1687, field_1724, eyes, entityEnd,
                field_1724.method_5829().method_18804(look.method_1021(entityReach)).method_1014(1.0),
                candidate -> !candidate.method_7325() && candidate.canHit(), 0.0F);
        field_1765 = entity != null ? entity : block;
    }

    /**
     * Unlike the game's doItemUse, no use cooldown is set and there is no check for riding or an
     * ongoing block break.
     */
    public void method_1583() {
        if (field_1724 == null) return;
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = field_1724.method_5998(hand);
            if (field_1765 != null) {
                if (field_1765.method_17783() == class_239.class_240.field_1331) {
                    // The game tries interactEntityAtLocation before interactEntity; only the
                    // latter step is modelled.
                    class_1269 result = interactEntity(((class_3966) field_1765).method_17782(), hand);
                    if (result.isAccepted()) {
                        field_1724.method_6104(hand);
                        return;
                    }
                } else if (field_1765.method_17783() == class_239.class_240.field_1332) {
                    int count = stack.getCount();
                    class_1269 result = interactBlock((class_3965) field_1765, hand);
                    if (result.isAccepted()) {
                        field_1724.method_6104(hand);
                        if (!stack.method_7960() && stack.getCount() != count) field_1773.firstPersonRenderer.method_3215(hand);
                        return;
                    }
                    if (result == class_1269.field_5814) return;
                }
            }
            if (!stack.method_7960()) {
                class_1269 result = interactItem(hand);
                if (result.isAccepted()) {
                    field_1724.method_6104(hand);
                    field_1773.firstPersonRenderer.method_3215(hand);
                    return;
                }
            }
        }
    }

    /** The stand-in's mobs and blocks have no interaction of their own. */
    private class_1269 interactEntity(class_1297 entity, class_1268 hand) {
        return class_1269.field_5811;
    }

    private class_1269 interactBlock(class_3965 hit, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** Fabric's callback on the client world; an accepted use is sent to the server as well. */
    private class_1269 interactItem(class_1268 hand) {
        class_1269 result = UseItemCallback.EVENT.invoker().interact(field_1724, field_1687, hand);
        // On a pass the game goes on to the item's own use and still sends the packet; here a pass
        // ends the call.
        if (result.isAccepted()) connection.onPlayerInteractItem(hand);
        return result;
    }

    /** Letting go of the use key while using an item: the server is told, and the use stops. */
    public void releaseUseKey() {
        if (field_1724 == null || !field_1724.method_6115()) return;
        // Handed straight to the server handler in the same call, with no network in between.
        connection.method_12066(new class_2846(class_2846.class_2847.field_12974));
        field_1724.method_6075();
    }

    public class_4597.class_4598 render(float tickDelta) {
        renderTickCounter.tickDelta = tickDelta;
        return field_1773.render(tickDelta);
    }
}
