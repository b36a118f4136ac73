// Stand-in for Minecraft's GameRenderer: the field of view, and a frame: every client-world entity,
// then the first-person hands.
package net.minecraft;

public class class_757 {
    private final class_310 client;
    public final class_759 firstPersonRenderer;

    public class_757(class_310 client, class_898 dispatcher, class_10442 itemModelManager) {
        this.client = client;
        this.firstPersonRenderer = new class_759(dispatcher, itemModelManager);
    }

    private float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return changingFov ? client.field_1690.fov : 70.0F;
    }

    public class_4597.class_4598 render(float tickDelta) {
        class_4597.class_4598 output = new class_4597.class_4598();
        class_746 player = client.field_1724;
        boolean firstPerson = client.field_1690.method_31044().method_31034();
        class_898 dispatcher = client.entityRenderDispatcher;
        dispatcher.field_4686.update(player, !firstPerson, tickDelta);
        int light = class_765.method_23687(0, 15);
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity == player && firstPerson) continue;
            dispatcher.render(entity, tickDelta, new class_4587(), output, light);
        }
        if (firstPerson) firstPersonRenderer.renderFirstPerson(new class_4587(), output, player, light);
        return output;
    }
}
