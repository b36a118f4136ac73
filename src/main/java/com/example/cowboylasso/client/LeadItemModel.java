/*
 * Builds item render state for leads and passes every other stack to the wrapped model unchanged.
 * For a lead it caches a particle sprite from the wrapped model once and picks an arm from the
 * display context. It samples LeadMotion and LeadCastMotion only in held contexts and builds one
 * display transform for the context. The layer then gets LeadItemRenderer with a HeldPose and a
 * RopeDisplayModel that has no quads, so all geometry comes from the renderer.
 */
package com.example.cowboylasso.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10439;
import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_777;
import net.minecraft.class_804;
import net.minecraft.class_809;
import net.minecraft.class_811;

import org.joml.Vector3f;

/**
 * Wraps the vanilla lead item model. Leads are drawn through the rope renderer with
 * dedicated display transforms; every other item falls through to the wrapped model.
 */
@Environment(EnvType.CLIENT)
public final class LeadItemModel implements class_10439 {
    public static final class_804 FIRST_PERSON_TRANSFORM = class_804.field_4284;
    /**
     * Rest pose for third-person contexts; thirdPersonTransform builds the same shape with 90
     * degrees plus the arm pitch, so an arm pitch of 0 reproduces it.
     */
    public static final class_804 THIRD_PERSON_TRANSFORM =
            new class_804(new Vector3f(90f, 0f, 0f), new Vector3f(), new Vector3f(1f));
    public static final class_804 GUI_TRANSFORM = new class_804(
            new Vector3f(15f, -25f, -8f),
            new Vector3f(0f, -0.080f, 0f),
            new Vector3f(1.05f)
    );
    public static final class_804 GROUND_TRANSFORM = new class_804(
            new Vector3f(), new Vector3f(0f, 0.125f, 0f), new Vector3f(0.5f));
    public static final class_804 FIXED_TRANSFORM = new class_804(
            new Vector3f(0f, -12f, 0f), new Vector3f(0f, -0.075f, 0f), new Vector3f(0.9f));
    public static final class_804 HEAD_TRANSFORM = new class_804(
            new Vector3f(0f, 180f, 0f), new Vector3f(0f, 0.75f, 0.4375f), new Vector3f(0.75f));
    public static final class_804 SHELF_TRANSFORM = new class_804(
            new Vector3f(), new Vector3f(0f, -0.050f, 0f), new Vector3f(0.70f));

    private final class_10439 fallback;
    private final LeadItemRenderer renderer;
    /**
     * Filled from the first lead render's arguments and then reused for every later context and
     * seed.
     */
    private class_1058 particle;
    private boolean particleResolved;

    /** Rope vertex positions collected from the Blockbench lead asset. */
    private final Vector3f[] vertices;

    /**
     * The bounds are collected once, at construction, with each vertex copied into a new Vector3f.
     */
    public LeadItemModel(class_10439 fallback) {
        this.fallback = fallback;
        this.renderer = new LeadItemRenderer();
        List<Vector3f> bounds = new ArrayList<>();
        renderer.collectVertices(vertex -> bounds.add(new Vector3f(vertex)));
        this.vertices = bounds.toArray(Vector3f[]::new);
    }

    @Override
    public void method_65584(class_10444 state, class_1799 stack,
                             class_10442 resolver, class_811 displayContext,
                             class_638 world, class_1309 heldEntity, int seed) {
        if (!stack.method_31574(class_1802.field_8719)) {
            fallback.method_65584(state, stack, resolver, displayContext,
                    world, heldEntity, seed);
            return;
        }

        if (!particleResolved) {
            // The wrapped model fills a throwaway state only so its particle sprite can be read;
            // the real state is left untouched by it.
            class_10444 original = new class_10444();
            fallback.method_65584(original, stack, resolver, displayContext,
                    world, heldEntity, seed);
            particle = original.method_65603(class_5819.method_43049(seed));
            particleResolved = true;
        }

        // Only field_4321 and field_4323 select field_6182; every other context, including
        // non-held ones, uses field_6183.
        class_1306 arm = displayContext == class_811.field_4321
                || displayContext == class_811.field_4323
                ? class_1306.field_6182
                : class_1306.field_6183;
        // Non-held contexts get idle snapshots, so a lead in the GUI or on the ground does not
        // follow a holder's spin or cast.
        class_1309 entity = isHeld(displayContext) ? heldEntity : null;
        LeadMotion.Snapshot snapshot = entity == null
                ? LeadMotion.Snapshot.idle(arm == class_1306.field_6182)
                : LeadMotion.sample(entity, arm);
        LeadCastMotion.Snapshot cast = entity == null
                ? LeadCastMotion.Snapshot.idle()
                : LeadCastMotion.sample(entity, arm);

        class_10444.class_10446 layer = state.method_65601();
        class_804 transform = displayTransform(displayContext, snapshot, cast);
        // All eight slots get the same transform because displayTransform has already chosen it
        // for this context.
        class_809 transforms = new class_809(transform, transform, transform, transform,
                transform, transform, transform, transform);
        layer.method_65617(renderer, new LeadItemRenderer.HeldPose(snapshot, cast),
                new RopeDisplayModel(particle, transforms));
        layer.method_65615(stack.method_7958()
                ? class_10444.class_10445.field_55342
                : class_10444.class_10445.field_55341);
    }

    @Environment(EnvType.CLIENT)
    private record RopeDisplayModel(class_1058 particle, class_809 transforms)
            implements class_1087 {
        @Override
        public List<class_777> method_4707(class_2680 state, class_2350 side, class_5819 random) {
            // No quads, so the rope is drawn only by LeadItemRenderer.
            return List.of();
        }

        @Override
        public boolean method_4708() {
            return false;
        }

        @Override
        public boolean method_4712() {
            return true;
        }

        @Override
        public boolean method_24304() {
            return true;
        }

        @Override
        public class_1058 method_4711() {
            return particle;
        }

        @Override
        public class_809 method_4709() {
            return transforms;
        }
    }

    private static boolean isHeld(class_811 context) {
        // Held means method_29998() contexts plus field_4323 and field_4320, the two contexts that
        // thirdPersonTransform handles.
        return context.method_29998()
                || context == class_811.field_4323
                || context == class_811.field_4320;
    }

    private static class_804 displayTransform(class_811 context,
                                              LeadMotion.Snapshot motion,
                                              LeadCastMotion.Snapshot cast) {
        // Covers every class_811 constant; first-person contexts keep a fixed transform, while the
        // third-person ones follow the arm pitch.
        return switch (context) {
            case class_811.field_4321, class_811.field_4322 -> FIRST_PERSON_TRANSFORM;
            case class_811.field_4323, class_811.field_4320 ->
                    thirdPersonTransform(motion, cast);
            case class_811.field_4317 -> GUI_TRANSFORM;
            case class_811.field_4318 -> GROUND_TRANSFORM;
            case class_811.field_4319 -> FIXED_TRANSFORM;
            case class_811.field_4316 -> HEAD_TRANSFORM;
            case class_811.field_4315 -> class_804.field_4284;
        };
    }

    private static class_804 thirdPersonTransform(LeadMotion.Snapshot motion,
                                                  LeadCastMotion.Snapshot cast) {
        // With no engagement, no preparation and no cast, the static transform is kept.
        if (motion.engagement() <= 0f && motion.preparation() == 0f && !cast.active()) {
            return THIRD_PERSON_TRANSFORM;
        }
        // Rotate the item so it follows the third-person arm pitch.
        float armPitch = LeadCastMotion.thirdPersonPitch(motion, cast);
        // Radians become degrees: an arm pitch of -1.40 rad, about -80.2 degrees, gives a rotation
        // of about 9.8.
        float pitch = 90f + (float) Math.toDegrees(armPitch);
        return new class_804(
                new Vector3f(pitch, 0f, 0f),
                new Vector3f(),
                new Vector3f(1f)
        );
    }
}
