/*
 * Renders client frames in first and third person and counts the quads and vertices in each render
 * layer to check how the lead and rope are drawn. The held lead goes through a LeadItemModel
 * wrapper that uses the rope texture, and the thrown lead's cord and loop and a caught leash are
 * drawn as rope rather than in the leash layer. Spinning raises the lead arm, the wrapper survives
 * reloads without stacking, other stacks fall through to the wrapped model, and the thrown lead
 * stays drawn while the camera is near its cord. frame sets the perspective and renders at partial
 * tick 0.5.
 */
package com.example.cowboylasso.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cowboylasso.GameSession;
import com.example.cowboylasso.entity.ThrownLeadEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1007;
import net.minecraft.class_10439;
import net.minecraft.class_10444;
import net.minecraft.class_1092;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3695;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5498;
import net.minecraft.class_811;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RenderTest {
    /**
     * The rope render layer is built from the mod's rope texture, and frames are checked for quads
     * in this layer.
     */
    private static final class_1921 ROPE = class_1921.method_23576(class_2960.method_60655("cowboy_lasso", "textures/entity/vanilla_rope.png"));
    /**
     * The lead item's id is the key for looking up its baked item model.
     */
    private static final class_2960 LEAD = class_1802.field_8719.id();
    private static final class_5498 FIRST = class_5498.field_26664, THIRD = class_5498.field_26665;
    private final GameSession session = new GameSession();
    private final class_310 client = session.client;

    @AfterEach
    void stop() {
        session.close();
    }

    private class_4597.class_4598 frame(class_5498 perspective) {
        client.field_1690.setPerspective(perspective);
        // Returns everything drawn in the frame, grouped by render layer.
        return client.render(0.5F);
    }

    private int skinQuads(class_4597.class_4598 frame) {
        // Quads in the player's skin layer show that an arm was drawn.
        return frame.quads(class_1921.method_23576(session.clientPlayer.method_52814().comp_1626()));
    }

    private float rightArmPitch() {
        frame(THIRD);
        // Rendering a third-person frame poses the player model, whose right arm pitch is read
        // afterward.
        return ((class_1007) client.entityRenderDispatcher.method_3953(session.clientPlayer)).method_4038().field_3401.field_3654;
    }

    private static List<Vector3f> rope(class_4597.class_4598 frame) {
        // Rope vertex positions in drawing order let two frames be compared point by point.
        return frame.vertices().get(ROPE).stream().map(class_4597.Vertex::position).toList();
    }

    private void holdUse(int ticks) {
        client.method_1583();
        session.ticks(ticks);
    }

    @Test
    void heldLeadIsDrawnWithTheRopeTexture() {
        // The baked model for the lead item is the LeadItemModel wrapper.
        assertInstanceOf(LeadItemModel.class, client.bakedModelManager.getItemModel(LEAD));
        class_4597.class_4598 frame = frame(FIRST);
        assertTrue(frame.quads(ROPE) > 0);
        // No quads use the vanilla lead item texture, so the held lead is drawn only as rope.
        assertEquals(0, frame.quads(class_1921.method_23576(class_2960.method_60656("textures/item/lead.png"))));
    }

    @Test
    void thrownLeadCordAndCaughtLeashAreDrawnAsRope() {
        class_1308 mob = session.mob(12.0);
        session.ticks(1);
        // held is the rope quad count for the lead held in the hand alone, the baseline for the
        // later frames.
        int held = frame(THIRD).quads(ROPE);
        session.spin(40);
        session.ticks(2);
        class_4597.class_4598 flight = frame(THIRD);
        // In flight, the cord adds rope quads beyond those of the held lead.
        assertTrue(flight.quads(ROPE) > held);
        // The thrown lead's loop stands above the lead, where neither the cord nor the held tail is.
        class_243 at = session.clientLead().method_30950(0.5F).method_1020(client.entityRenderDispatcher.field_4686.method_19326());
        // Vertex positions are relative to the camera, so the lead's interpolated position has the
        // camera position subtracted, and a vertex more than 0.3 above it and within 1 block along
        // z counts as the loop.
        assertTrue(rope(flight).stream().anyMatch(v -> v.y > at.field_1351 + 0.3 && Math.abs(v.z - at.field_1350) < 1.0));
        session.flyOut();
        assertSame(session.player, mob.method_60952());
        class_4597.class_4598 leashed = frame(THIRD);
        assertTrue(leashed.quads(ROPE) > held);
        // After the catch, the leash adds rope quads and nothing is drawn in the vanilla leash
        // layer, so the leash is drawn as rope.
        assertEquals(0, leashed.quads(class_1921.leash()));
    }

    @Test
    void spinRaisesTheLeadArmAndFirstPersonGripsIt() {
        holdUse(20);
        // The first-person frame during the spin has skin quads, so the arm gripping the lead is
        // drawn.
        assertTrue(skinQuads(frame(FIRST)) > 0);
        float raised = rightArmPitch();
        // The same moment with no lead in the hand leaves the arm in the stand-in's plain use pose.
        session.clientPlayer.method_31548().main[0] = new class_1799(class_1802.STICK, 1);
        assertNotEquals(rightArmPitch(), raised, 0.1F);
    }

    @Test
    void leadModelIsWrappedOnceAcrossReloads() {
        // After a resource reload the lead's model is wrapped again.
        client.reloadResources();
        class_10439 wrapped = client.bakedModelManager.getItemModel(LEAD);
        assertInstanceOf(LeadItemModel.class, wrapped);
        // Passing the already-wrapped model back through method_18179 must leave the very same
        // object, so it is not wrapped a second time.
        client.bakedModelManager.method_18179(new class_1092.class_7779(Map.of(LEAD, wrapped)), class_3695.NONE);
        assertSame(wrapped, client.bakedModelManager.getItemModel(LEAD));
        assertTrue(frame(FIRST).quads(ROPE) > 0);
    }

    @Test
    void otherStacksFallThroughToTheWrappedModel() {
        class_10444 state = new class_10444();
        // Updating the lead model's render state with a stick stack must hand the stack to the
        // wrapped model.
        client.bakedModelManager.getItemModel(LEAD).method_65584(state, new class_1799(class_1802.STICK, 1),
                client.itemModelManager, class_811.field_4317, null, null, 0);
        class_4597.class_4598 out = new class_4597.class_4598();
        state.render(new class_4587(), out, 0, 0);
        class_1921 vanilla = class_1921.method_23576(class_2960.method_60656("textures/item/lead.png"));
        // The only layer drawn is the vanilla lead texture, with one quad, so the wrapped model
        // drew the stick stack.
        assertEquals(Set.of(vanilla), out.vertices().keySet());
        assertEquals(1, out.quads(vanilla));
    }

    @Test
    void invisiblePlayerKeepsTheLeadMotionButDrawsNoArm() {
        holdUse(20);
        List<Vector3f> visible = rope(frame(FIRST));
        // Making the player invisible leaves the rope vertices identical and draws no skin quads.
        session.clientPlayer.setInvisible(true);
        class_4597.class_4598 invisible = frame(FIRST);
        assertEquals(visible, rope(invisible));
        assertEquals(0, skinQuads(invisible));
    }

    @Test
    void thrownLeadIsCulledPast64BlocksFromItsCord() {
        session.spin(40);
        session.ticks(5);
        ThrownLeadEntity lead = session.clientLead();
        ThrownLeadRenderer renderer = (ThrownLeadRenderer) client.entityRenderDispatcher.method_3953(lead);
        // hand is where the cord starts, and the two test positions are placed relative to it.
        class_243 hand = ThrownLeadEntity.handPosition(lead.getOwner(), lead.getHand());
        // 70 blocks beside the cord; then 60 behind the hand, which is over 64 from the lead itself.
        class_243 beside = lead.method_19538().method_35590(hand, 0.5).method_1031(70.0, 0.0, 0.0);
        class_243 behind = hand.method_1031(0.0, 0.0, -60.0);
        // The position behind the hand is more than 64 blocks from the lead itself, so a cull
        // based only on distance to the lead would hide it.
        assertTrue(behind.method_1022(lead.method_19538()) > 64.0);
        // Seen from 70 blocks beside the cord's midpoint the lead is culled, while from 60 behind
        // the hand, near one end of the cord, it still renders.
        assertFalse(renderer.method_3933(lead, new class_4604(), beside.field_1352, beside.field_1351, beside.field_1350));
        assertTrue(renderer.method_3933(lead, new class_4604(), behind.field_1352, behind.field_1351, behind.field_1350));
    }
}
