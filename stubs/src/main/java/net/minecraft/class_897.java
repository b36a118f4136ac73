// Stand-in for Minecraft's EntityRenderer: culling, the render state built from an entity, and the
// base render, which draws a leashed entity's leash.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected final class_898 field_4676;

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.dispatcher();
    }

    /** Within 64 times the entity's average box side of the camera, as vanilla's distance check. */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        class_238 box = entity.method_5829();
        double side = ((box.maxX - box.minX) + (box.maxY - box.minY) + (box.maxZ - box.minZ)) / 3.0 * 64.0;
        return entity.method_19538().method_1025(new class_243(x, y, z)) < side * side;
    }

    public abstract S method_55269();

    public void method_62354(T entity, S state, float tickDelta) {
        class_243 pos = entity.method_30950(tickDelta);
        state.field_53325 = pos.field_1352;
        state.field_53326 = pos.field_1351;
        state.field_53327 = pos.field_1350;
        state.field_53328 = entity.field_6012 + tickDelta;
        state.leashData = null;
        if (entity instanceof class_9817 leashable && leashable.method_60952() != null) {
            class_1297 holder = leashable.method_60952();
            class_10017.class_10018 leash = new class_10017.class_10018();
            leash.field_53339 = new class_243(0.0, entity.getStandingEyeHeight(), entity.getType().width() * 0.4);
            leash.field_53340 = pos.method_1019(leash.field_53339);
            leash.field_53341 = holder.method_30950(tickDelta).method_1031(0.0, holder.getStandingEyeHeight() - 0.4, 0.0);
            state.leashData = leash;
        }
    }

    public void method_3936(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (state.leashData != null) method_61049(matrices, vertexConsumers, state.leashData);
    }

    /** Vanilla's leash: a strip of 24 flat segments from the leashed entity to its holder. */
    public static void method_61049(class_4587 matrices, class_4597 vertexConsumers, class_10017.class_10018 leashData) {
        class_243 span = leashData.field_53341.method_1020(leashData.field_53340);
        matrices.method_22903();
        matrices.method_22904(leashData.field_53339.field_1352, leashData.field_53339.field_1351, leashData.field_53339.field_1350);
        class_4588 buffer = vertexConsumers.getBuffer(class_1921.leash());
        int light = class_765.method_23687(leashData.field_53342, leashData.field_53344);
        for (int i = 0; i < 24; i++) {
            class_243 a = span.method_1021(i / 24.0), b = span.method_1021((i + 1) / 24.0);
            for (class_243 p : new class_243[] {a, a.method_1031(0, 0.025, 0), b.method_1031(0, 0.025, 0), b}) {
                buffer.method_22918(matrices.method_23760().method_23761(), (float) p.field_1352, (float) p.field_1351, (float) p.field_1350)
                        .method_39415(0xFF7F5F3F).method_60803(light);
            }
        }
        matrices.method_22909();
    }
}
