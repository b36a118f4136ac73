// Stand-in for Minecraft's LivingEntityRenderer: turns the model by the body yaw, draws it, then
// the items held in each arm.
package net.minecraft;

public abstract class class_922<T extends class_1309, S extends class_10426, M extends class_583<? super S>> extends class_897<T, S> {
    protected final M model;
    private final class_10442 itemModelManager;

    protected class_922(class_5617.class_5618 context, M model) {
        super(context);
        this.model = model;
        this.itemModelManager = context.itemModelManager();
    }

    public M method_4038() {
        return model;
    }

    private static float method_62482(class_1309 entity, float degrees, float tickDelta) {
        return class_3532.method_17821(tickDelta, entity.prevBodyYaw, entity.bodyYaw);
    }

    protected abstract class_2960 getTexture(S state);

    protected void setModelAngles(S state) {
        model.setAngles(state);
    }

    @Override
    public void method_62354(T entity, S state, float tickDelta) {
        super.method_62354(entity, state, tickDelta);
        state.bodyYaw = method_62482(entity, class_3532.method_17821(tickDelta, entity.field_6259, entity.field_6241), tickDelta);
        class_10426.method_65577(entity, state, itemModelManager);
    }

    @Override
    public void method_3936(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - state.bodyYaw));
        matrices.scale(-1.0F, -1.0F, 1.0F);
        matrices.method_46416(0.0F, -1.501F, 0.0F);
        setModelAngles(state);
        model.render(matrices, vertexConsumers.getBuffer(class_1921.method_23576(getTexture(state))), light, class_4608.field_21444);
        if (model instanceof class_572<?> biped) {
            renderHeldItem(state.rightHandItemState, biped.field_3401, 1.0F, matrices, vertexConsumers, light);
            renderHeldItem(state.leftHandItemState, biped.field_27433, -1.0F, matrices, vertexConsumers, light);
        }
        matrices.method_22909();
        super.method_3936(state, matrices, vertexConsumers, light);
    }

    private static void renderHeldItem(class_10444 item, class_630 arm, float side, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (item.isEmpty()) return;
        matrices.method_22903();
        arm.rotate(matrices);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
        matrices.method_46416(side / 16.0F, 0.125F, -0.625F);
        item.render(matrices, vertexConsumers, light, class_4608.field_21444);
        matrices.method_22909();
    }
}
