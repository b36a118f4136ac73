/*
 * Checks the server rules around a lead spin in an integrated session. It covers which uses pass,
 * that only one lead flies at a time, that a short spin or a changed slot or stack cancels the
 * charge or removes the flying lead, that a block turns the lead back unspent, and that a short
 * charge limits how far a catch can reach.
 */
package com.example.cowboylasso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2846;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SpinRulesTest {
    private static final class_1268 MAIN = class_1268.field_5808;
    private final GameSession session = new GameSession();

    @AfterEach
    void stop() {
        session.close();
    }

    private class_1269 use() {
        // Calling the server handler directly returns its action result, which the client key path
        // does not expose.
        return session.player.networkHandler.onPlayerInteractItem(MAIN);
    }

    /** Selects a slot holding the very same lead stack, so only the slot number changes. */
    private void selectSlot(int slot) {
        // Slot 1 gets the same stack object as slot 0, so the held stack is unchanged and only the
        // selected index differs.
        session.player.method_31548().main[1] = session.player.method_31548().main[0];
        session.clientPlayer.method_31548().field_7545 = slot;
        session.ticks(1);
    }

    /**
     * The change comes 3 ticks into the hold, followed by 10 more, so the hold lasts 13 ticks in
     * all, longer than the 5-tick spin that throws nothing.
     */
    private void hold(Runnable change) {
        session.client.method_1583();
        session.ticks(3);
        change.run();
        session.ticks(10);
        session.client.releaseUseKey();
    }

    @Test
    void stickOrSpectatorPasses() {
        session.game.give(0, new class_1799(class_1802.STICK, 1));
        // A stick is not a lead, so the use passes (field_5811).
        assertSame(class_1269.field_5811, use());
        session.game.give(0, new class_1799(class_1802.field_8719, 3));
        // Even with leads back in the slot, a spectator's use passes and no use starts.
        session.player.spectator = true;
        assertSame(class_1269.field_5811, use());
        assertFalse(session.player.method_6115());
    }

    @Test
    void secondSpinFailsWhileLeadFlies() {
        session.spin(40);
        // While the first lead is still flying, a second use fails (field_5814).
        assertSame(class_1269.field_5814, use());
        // Closing the session must clear the player's active throw.
        session.close();
        assertNull(LeadThrowManager.getActive(session.player));
    }

    @Test
    void shortSpinThrowsNothingAndSpendsTheCharge() {
        session.spin(5);
        assertNull(session.thrownLead());
        // Use is started again and later ended with a release-item action sent straight to the
        // server, and that release still throws nothing.
        session.player.method_6019(MAIN);
        session.ticks(10);
        session.player.networkHandler.method_12066(new class_2846(class_2846.class_2847.field_12974));
        assertNull(session.thrownLead());
    }

    @Test
    void slotOrStackChangeCancelsTheCharge() {
        // Switching away from the slot and back during the hold, or replacing the stack in slot 0,
        // each leave no thrown lead.
        hold(() -> { selectSlot(1); selectSlot(0); });
        assertNull(session.thrownLead());
        hold(() -> session.game.give(0, new class_1799(class_1802.field_8719, 3)));
        assertNull(session.thrownLead());
    }

    @Test
    void slotChangeDiscardsTheFlyingLead() {
        session.spin(40);
        session.ticks(2);
        // Changing slot two ticks after the throw removes the lead already in flight.
        selectSlot(1);
        assertNull(session.thrownLead());
    }

    @Test
    void blockTurnsTheLeadBack() {
        session.mob(12.0);
        // A solid block at (-1, 1, 6) lies in the lead's path, so 5 ticks after the throw the lead
        // is returning.
        session.game.getWorld().setBlockSolid(new class_2338(-1, 1, 6), true);
        session.spin(40);
        session.ticks(5);
        assertTrue(session.thrownLead().isReturning());
        session.flyOut();
        // All 3 leads are still there, so the lead that came back was not spent.
        assertEquals(3, session.leads());
    }

    @Test
    void mobBeyondChargedRangeIsNotCaught() {
        class_1308 mob = session.mob(12.0);
        // Looking 5 degrees up, the 12-tick arc would pass through the mob.
        session.clientPlayer.refreshPositionAndAngles(class_243.field_1353, 0.0F, -5.0F);
        // A 12-tick charge gives a shorter range than the full one, so the mob at z = 12 is not
        // caught even though the arc crosses it, and no lead is used up.
        session.spin(12);
        session.flyOut();
        assertNull(mob.method_60952());
        assertEquals(3, session.leads());
    }
}
