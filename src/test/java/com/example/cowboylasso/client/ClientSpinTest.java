/*
 * Checks the client side of starting a spin. With a lead in hand and open air ahead, pressing use
 * starts use on both client and server with no hand swing and no equip reset. The held lead winds
 * up to full spin, and on release a cast and a client-side thrown lead appear. A press is refused
 * when a block or a mob is under the crosshair or while a cast still flies, and a stick made
 * usable through a Fabric callback shows that other items keep the swing and the reset.
 */
package com.example.cowboylasso.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cowboylasso.GameSession;
import com.example.cowboylasso.entity.ThrownLeadEntity;

import java.util.stream.StreamSupport;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_759;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientSpinTest {
    /**
     * The flag is volatile so that a test's write is seen by the registered listener whichever
     * thread runs it.
     */
    private static volatile boolean stickUsable;

    static {
        // Fabric listeners can't be removed, so this one only acts while the flag is set.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Passing (field_5811) leaves every other use to the normal handling, so only a stick
            // used while the flag is set is accepted.
            if (!stickUsable || !player.method_5998(hand).method_31574(class_1802.STICK)) return class_1269.field_5811;
            // Setting the current hand starts use, so the accepted stick counts as being used.
            player.method_6019(hand);
            return class_1269.field_5812;
        });
    }

    private final GameSession session = new GameSession();
    /**
     * The first-person renderer's equipResets count shows whether the held item's equip animation
     * was reset.
     */
    private final class_759 hand = session.client.field_1773.firstPersonRenderer;

    @AfterEach
    void stop() {
        // Clearing the flag after every test keeps the permanent listener idle in later tests.
        stickUsable = false;
        session.close();
    }

    private void assertPressRefused(class_239.class_240 target) {
        // One tick lets the crosshair target update before the press.
        session.ticks(1);
        // The target type is confirmed before pressing, so the refusal is tied to that target.
        assertEquals(target, session.client.field_1765.method_17783());
        session.client.method_1583();
        assertFalse(session.clientPlayer.method_6115());
        assertFalse(session.player.method_6115());
    }

    @Test
    void useKeyInTheAirStartsSpinWithoutSwingOrEquipReset() {
        session.client.method_1583();
        assertTrue(session.clientPlayer.method_6115());
        assertTrue(session.player.method_6115());
        // Both counts stay 0, so starting a lead spin neither swings the hand nor resets the equip
        // animation.
        assertEquals(0, session.clientPlayer.swingCount);
        assertEquals(0, hand.equipResets);
    }

    @Test
    void spinWindsUpAndReleaseShowsConfirmedCast() {
        class_1306 arm = session.clientPlayer.method_6068();
        session.client.method_1583();
        session.ticks(2);
        // Two ticks into the spin, the spin amount is still below a tenth of full.
        float early = LeadMotion.sample(session.clientPlayer, arm).spinAmount();
        assertTrue(early < 0.1F, "spin " + early);
        // By 16 ticks of holding, spin amount and engagement have both reached 1.
        session.ticks(14);
        LeadMotion.Snapshot spun = LeadMotion.sample(session.clientPlayer, arm);
        assertEquals(1.0F, spun.spinAmount(), 1e-6F);
        assertEquals(1.0F, spun.engagement(), 1e-6F);

        session.client.releaseUseKey();
        session.ticks(1);
        // One tick after release, the client has an active cast, and its world holds a thrown lead
        // owned by the client player.
        assertTrue(LeadCastMotion.hasActiveCast(session.clientPlayer));
        assertTrue(StreamSupport.stream(session.client.field_1687.method_18112().spliterator(), false)
                .anyMatch(e -> e instanceof ThrownLeadEntity lead && lead.getOwner() == session.clientPlayer));
    }

    @Test
    void spinIsRefusedOnBlockOrEntityUnderCrosshair() {
        class_2338 block = new class_2338(0, 1, 2);
        session.game.getWorld().setBlockSolid(block, true);
        // The block goes into both worlds so that the client crosshair hits it (field_1332) and
        // the server agrees.
        session.client.field_1687.setBlockSolid(block, true);
        assertPressRefused(class_239.class_240.field_1332);

        session.game.getWorld().setBlockSolid(block, false);
        session.client.field_1687.setBlockSolid(block, false);
        // With the block cleared, a mob 2 blocks ahead is under the crosshair (field_1331).
        session.mob(2.0);
        assertPressRefused(class_239.class_240.field_1331);
    }

    @Test
    void secondSpinIsRefusedOnClientWhileCastFlies() {
        session.spin(40);
        // The target is a miss (field_1333), so the refusal comes from the cast that is still
        // flying, which stays active.
        assertPressRefused(class_239.class_240.field_1333);
        assertTrue(LeadCastMotion.hasActiveCast(session.clientPlayer));
    }

    @Test
    void acceptedUseOfAnotherItemStillSwingsAndResetsEquip() {
        stickUsable = true;
        session.game.give(0, new class_1799(class_1802.STICK, 1));
        session.client.method_1583();
        assertTrue(session.clientPlayer.method_6115());
        // An accepted use of another item swings the hand once and resets the equip animation
        // once.
        assertEquals(1, session.clientPlayer.swingCount);
        assertEquals(1, hand.equipResets);
    }
}
