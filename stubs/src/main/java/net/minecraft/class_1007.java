// Stand-in for Minecraft's PlayerEntityRenderer: the player model with its skin, and the
// first-person arms.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_10055, class_591> {
    public class_1007(class_5617.class_5618 context) {
        super(context, new class_591());
    }

    @Override
    public class_10055 method_55269() {
        return new class_10055();
    }

    @Override
    public void method_62354(class_742 player, class_10055 state, float tickDelta) {
        super.method_62354(player, state, tickDelta);
        state.field_53528 = player.method_5628();
        state.field_53542 = player.method_7325();
        state.field_53409 = player.method_6058();
        state.field_53414 = player.method_6115();
        state.skinTexture = player.method_52814().comp_1626();
    }

    @Override
    protected class_2960 getTexture(class_10055 state) {
        return state.skinTexture;
    }

    @Override
    protected void setModelAngles(class_10055 state) {
        model.method_62110(state);
    }

    /**
     * Both arm methods ignore sleeveVisible and draw only the bare arm; Minecraft uses that flag
     * to show or hide the sleeve drawn over the arm.
     */
    public void method_4220(class_4587 matrices, class_4597 vertexConsumers, int light, class_2960 skinTexture, boolean sleeveVisible) {
        renderArm(matrices, vertexConsumers, light, skinTexture, model.field_3401);
    }

    public void method_4221(class_4587 matrices, class_4597 vertexConsumers, int light, class_2960 skinTexture, boolean sleeveVisible) {
        renderArm(matrices, vertexConsumers, light, skinTexture, model.field_27433);
    }

    private void renderArm(class_4587 matrices, class_4597 vertexConsumers, int light, class_2960 skinTexture, class_630 arm) {
        arm.resetTransform();
        arm.render(matrices, vertexConsumers.getBuffer(class_1921.method_23576(skinTexture)), light, class_4608.field_21444);
    }
}
