// Stand-in for Minecraft's EntityRenderDispatcher: a renderer for each entity type, made from what
// EntityRendererRegistry registered, drawing each entity relative to the camera.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class class_898 {
    public class_4184 field_4686 = new class_4184();
    private final class_10442 itemModelManager;
    private final Map<class_1299<?>, class_897<?, ?>> renderers = new HashMap<>();
    private final class_4604 frustum = new class_4604();

    public class_898(class_10442 itemModelManager) {
        this.itemModelManager = itemModelManager;
    }

    public void reload() {
        renderers.clear();
        class_5617.class_5618 context = new class_5617.class_5618(this, itemModelManager);
        renderers.put(class_1657.TYPE, new class_1007(context));
        renderers.put(class_1308.TYPE, new class_927(context));
        EntityRendererRegistry.factories().forEach((type, factory) -> renderers.put(type, factory.create(context)));
    }

    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T, ?> method_3953(T entity) {
        return (class_897<? super T, ?>) renderers.get(entity.getType());
    }

    /** Draws one entity if its renderer does not cull it; false when culled. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean render(class_1297 entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_897 renderer = method_3953(entity);
        class_243 camera = field_4686.method_19326();
        if (renderer == null || !renderer.method_3933(entity, frustum, camera.field_1352, camera.field_1351, camera.field_1350)) {
            return false;
        }
        class_10017 state = renderer.method_55269();
        renderer.method_62354(entity, state, tickDelta);
        matrices.method_22903();
        matrices.method_22904(state.field_53325 - camera.field_1352, state.field_53326 - camera.field_1351, state.field_53327 - camera.field_1350);
        renderer.method_3936(state, matrices, vertexConsumers, light);
        matrices.method_22909();
        return true;
    }
}
