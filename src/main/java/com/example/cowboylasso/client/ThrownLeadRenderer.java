/*
 * Draws a thrown lead as a spinning model plus a rope back to its owner's hand. method_3933 keeps
 * the lead visible while the camera is within 64 blocks of the cord. method_62354 fills a State
 * with a fixed LeadMotion snapshot, sway angles, a model offset and the cord mesh. method_3936
 * then submits the cord directly and the model after translating and rotating it. handPosition
 * supplies the hand end, either rebuilding the drawn first-person hand for the local player or
 * estimating a third-person arm from the owner's pose.
 */
package com.example.cowboylasso.client;

import com.example.cowboylasso.entity.ThrownLeadEntity;
import com.example.cowboylasso.mixin.client.GameRendererFovAccessor;
import com.example.cowboylasso.mixin.client.LivingEntityRendererBodyYawInvoker;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public final class ThrownLeadRenderer
    extends class_897<ThrownLeadEntity, ThrownLeadRenderer.State> {
    private static final double RENDER_DISTANCE = 64.0;

    public ThrownLeadRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public State method_55269() { return new State(); }

    @Override
    public boolean method_3933(ThrownLeadEntity entity, class_4604 frustum,
                                double x, double y, double z) {
        class_243 camera = new class_243(x, y, z);
        class_243 head = entity.method_19538();
        class_1657 owner = entity.getOwner();
        // Without an owner the cord collapses to the lead's own position.
        class_243 hand = owner == null ? head : ThrownLeadEntity.handPosition(owner, entity.getHand());

        // Distance from the camera to the nearest point on the cord.
        class_243 cord = hand.method_1020(head);
        double lengthSquared = cord.method_1027();
        // Projects the camera onto the head-to-hand segment. For example, head (0,0,0), hand
        // (10,0,0) and camera (5,3,0) give fraction 0.5, nearest point (5,0,0) and squared
        // distance 9.
        double fraction = lengthSquared < 1e-8 ? 0.0
            : Math.clamp(camera.method_1020(head).method_1026(cord) / lengthSquared, 0.0, 1.0);
        return camera.method_1025(head.method_1019(cord.method_1021(fraction)))
            <= RENDER_DISTANCE * RENDER_DISTANCE;
    }

    @Override
    public void method_62354(ThrownLeadEntity entity, State state, float tickProgress) {
        super.method_62354(entity, state, tickProgress);
        class_1657 owner = entity.getOwner();
        float time = entity.getFlightTicks() + tickProgress;
        boolean left = owner != null && (entity.getHand() == class_1268.field_5808
            ? owner.method_6068() : owner.method_6068().method_5928()) == class_1306.field_6182;
        float wobble = (float) Math.sin(time * 0.32f) * 0.12f;
        // Fixed flight pose: phase advances 0.12 rad per tick at spin 0.25, fully engaged and
        // unreleased, with modelYaw wobbling ±0.12 rad.
        LeadMotion.Snapshot motion = new LeadMotion.Snapshot(
            time * 0.12f, 0.25f, left, 1.0f, 0.0f, 0.0f, wobble);
        state.mesh = BlockbenchLeadAsset.instance().flightMesh(motion);
        state.yaw = 180.0f - entity.method_61415(tickProgress);
        // Bank and pitch sway ±7° and ±5° at different rates, so the two motions drift out of
        // step.
        state.bank = (float) Math.sin(time * 0.29f) * 7.0f;
        state.pitch = (float) Math.sin(time * 0.21f) * 5.0f;
        state.cord = List.of();
        state.modelOffset = class_243.field_1353;
        // Ownerless leads keep no cord and a zero offset.
        if (owner == null) return;

        class_1306 arm = left ? class_1306.field_6182 : class_1306.field_6183;
        class_243 hand = handPosition(owner, arm, tickProgress);
        class_243 origin = new class_243(state.field_53325, state.field_53326, state.field_53327);
        class_243 physicalHand = interpolatedPhysicalHand(owner, arm, tickProgress);
        // A returning lead is pulled into the hand as it nears the owner;
        // otherwise the offset from the hand fades out shortly after launch.
        if (entity.isReturning()) {
            // The blend is 0 at 3.2 blocks or more from the physical hand and 1 within 1.05; at
            // 2.125 blocks it is 0.5.
            double catchBlend = smooth((3.2 - origin.method_1022(physicalHand)) / 2.15);
            state.modelOffset = hand.method_1020(origin).method_1021(catchBlend);
        } else {
            // At launch the model sits displaced by the gap between the drawn and physical hand,
            // and this fades to nothing by flight tick 4.
            state.modelOffset = hand.method_1020(physicalHand)
                .method_1021(1.0 - smooth(time / 4.0f));
        }
        // Both cord ends are relative to origin, matching the space the model offset uses.
        class_243 startOffset = state.modelOffset.method_1031(0.0, -0.025, 0.0);
        class_243 handLocal = hand.method_1020(origin);
        // Sag grows 0.05 per block of cord and caps at 0.5 from 10 blocks on; 6 blocks gives 0.3.
        float sag = (float) Math.min(0.5, startOffset.method_1022(handLocal) * 0.05);
        state.cord = BlockbenchRopeMesh.mesh(startOffset, handLocal, sag, time);
    }

    @Override
    public void method_3936(State state, class_4587 matrices, class_4597 queue, int light) {
        super.method_3936(state, matrices, queue, light);
        // Cord points are already relative to origin, so the cord is submitted outside the model
        // transform.
        LeadItemRenderer.submit(state.cord, matrices, queue, light, class_4608.field_21444, 0.0f);
        matrices.method_22903();
        matrices.method_22904(state.modelOffset.field_1352, state.modelOffset.field_1351, state.modelOffset.field_1350);
        // Yaw is composed first, so pitch and bank act in the lead's own heading frame.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(state.yaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(state.pitch));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(state.bank));
        LeadItemRenderer.submit(state.mesh, matrices, queue, light, class_4608.field_21444, 0.0f);
        matrices.method_22909();
    }

    private static double smooth(double t) {
        double u = Math.clamp(t, 0.0, 1.0);
        return u * u * u * (u * (u * 6.0 - 15.0) + 10.0);
    }

    /**
     * Takes the interpolated position plus the eye offset, then goes 0.30 lower and 0.24 sideways
     * along the direction perpendicular to the interpolated yaw, mirrored for the non-field_6183
     * arm.
     */
    private static class_243 interpolatedPhysicalHand(class_1657 owner, class_1306 arm, float delta) {
        class_243 eyeOffset = owner.method_33571().method_1020(owner.method_19538());
        double yaw = Math.toRadians(owner.method_5705(delta));
        double side = arm == class_1306.field_6183 ? 0.24 : -0.24;
        return owner.method_30950(delta).method_1019(eyeOffset)
            .method_1031(-Math.cos(yaw) * side, -0.30, -Math.sin(yaw) * side);
    }

    private class_243 handPosition(class_1657 owner, class_1306 arm, float delta) {
        class_310 client = class_310.method_1551();
        LeadMotion.Snapshot motion = LeadMotion.sample(owner, arm);
        LeadCastMotion.Snapshot cast = LeadCastMotion.sample(owner, arm);
        float sign = arm == class_1306.field_6183 ? 1.0f : -1.0f;
        if (owner == client.field_1724
            && client.field_1690.method_31044().method_31034()) {
            // Rebuild the first-person hand transform and map it into world space.
            class_4587 hand = new class_4587();
            // Sway lag: 0.1 of the gap between the current view angles and the interpolated
            // field_3914/field_3916 and field_3931/field_3932 values.
            hand.method_22907(class_7833.field_40714.rotationDegrees(0.1f
                * (client.field_1724.method_5695(delta)
                - class_3532.method_16439(delta, client.field_1724.field_3914,
                    client.field_1724.field_3916))));
            hand.method_22907(class_7833.field_40716.rotationDegrees(0.1f
                * (client.field_1724.method_5705(delta)
                - class_3532.method_16439(delta, client.field_1724.field_3931,
                    client.field_1724.field_3932))));
            // Base first-person hand position, mirrored by sign for the other arm.
            hand.method_46416(sign * 0.56f, -0.52f, -0.72f);
            LeadCastMotion.applyFirstPersonTransform(hand, motion, cast);
            // Transforming the origin gives the hand point in view space.
            Vector3f local = hand.method_23760().method_23761()
                .transformPosition(0.0f, 0.0f, 0.0f, new Vector3f());
            GameRendererFovAccessor fov =
                (GameRendererFovAccessor) client.field_1773;
            double worldTan = Math.tan(Math.toRadians(fov.cowboyLasso$getFov(
                field_4676.field_4686, delta, true) * 0.5));
            double handTan = Math.tan(Math.toRadians(fov.cowboyLasso$getFov(
                field_4676.field_4686, delta, false) * 0.5));
            // worldTan and handTan differ only in the flag passed to cowboyLasso$getFov. Scaling x
            // and y by their ratio places the hand point where it appears against the world; a 90°
            // and 70° pair gives 1 / 0.700 ≈ 1.43, while z stays unchanged.
            float ratio = (float) (worldTan / handTan);
            local.mul(ratio, ratio, 1.0f);
            field_4676.field_4686.method_23767().transform(local);
            return field_4676.field_4686.method_19326()
                .method_1031(local.x, local.y, local.z);
        }
        float pitch = LeadCastMotion.thirdPersonPitch(motion, cast);
        float headYaw = class_3532.method_17821(delta,
            owner.field_6259, owner.field_6241);
        double yaw = Math.toRadians(
            LivingEntityRendererBodyYawInvoker.cowboyLasso$clampBodyYaw(
                owner, headYaw, delta));
        double scale = owner.method_55693();
        // A 0.57-long arm hangs from a point 1.42 up. At pitch -2.82, forward ≈ 0.18 and height ≈
        // 1.42 + 0.54 = 1.96, raising the hand above the head.
        double forward = -0.57 * Math.sin(pitch);
        double height = 1.42 - 0.57 * Math.cos(pitch);
        double side = -sign * 0.34;
        if (owner.method_18276()) height -= 0.18;
        // Rotates the side and forward offsets by the clamped body yaw, scales everything by
        // method_55693, and adds the result to the interpolated position.
        return owner.method_30950(delta).method_1031(
            (side * Math.cos(yaw) - forward * Math.sin(yaw)) * scale,
            height * scale,
            (side * Math.sin(yaw) + forward * Math.cos(yaw)) * scale);
    }

    /**
     * Carries per-frame data from method_62354 to method_3936; angles are in degrees, and
     * modelOffset and cord points are relative to the entity's render origin.
     */
    @Environment(EnvType.CLIENT)
    public static final class State extends class_10017 {
        List<LeadItemRenderer.Face> mesh = List.of();
        List<LeadItemRenderer.Face> cord = List.of();
        class_243 modelOffset = class_243.field_1353;
        float yaw;
        float bank;
        float pitch;
    }
}
