/*
 * Checks the client-side lead animation sampled through LeadMotion and LeadCastMotion for the main
 * arm. After release the spin coasts and then settles on a whole turn, and the spin track restarts
 * when the player's age runs back by more than two ticks. A cast the client predicts on its own
 * keeps flying while the server's thrown lead exists, or for a fixed time without one, and then
 * recovers over CATCH_TICKS.
 */
package com.example.cowboylasso.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cowboylasso.GameSession;

import net.minecraft.class_1306;
import net.minecraft.class_2846;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LeadMotionTest {
    private final GameSession session = new GameSession();
    private final class_1306 arm = session.clientPlayer.method_6068();

    @AfterEach
    void stop() {
        session.close();
    }

    private LeadMotion.Snapshot motion() {
        return LeadMotion.sample(session.clientPlayer, arm);
    }

    private LeadCastMotion.Snapshot cast() {
        return LeadCastMotion.sample(session.clientPlayer, arm);
    }

    /** Holds the use key for the given ticks, then lets go on the client only (the server is not told). */
    private void spinClientOnly(int holdTicks) {
        session.client.method_1583();
        session.ticks(holdTicks);
        // Stopping use on the client alone means the server gets no release, so the client's cast
        // is a prediction with no thrown lead behind it yet.
        session.clientPlayer.method_6075();
    }

    @Test
    void releaseCoastsThenSettlesOnWholeTurn() {
        session.spin(30);
        // Three ticks after releasing a 30-tick spin, the spin amount is still full and release
        // progress is partway.
        session.ticks(3);
        LeadMotion.Snapshot coasting = motion();
        assertEquals(1.0F, coasting.spinAmount(), 1e-6F);
        assertTrue(coasting.releaseProgress() > 0.0F && coasting.releaseProgress() < 1.0F);

        // Just before RELEASE_TICKS the settled yaw is already close to a whole turn.
        session.ticks(11);
        // Sampling at tickDelta 0.95 reads the yaw between two ticks, and the delta is reset to 0
        // so that later samples fall on whole ticks.
        session.client.method_61966().tickDelta = 0.95F;
        double yaw = motion().modelYaw();
        session.client.method_61966().tickDelta = 0.0F;
        // A yaw just above 0 and one just below 2π both count as a whole turn, hence the smaller
        // of the two distances.
        assertTrue(Math.min(yaw, 2 * Math.PI - yaw) < 0.01, "yaw " + yaw);

        // Fifteen ticks after release, the spin has settled: spin amount 0, release progress 1,
        // yaw 0.
        session.ticks(1);
        LeadMotion.Snapshot settled = motion();
        assertEquals(0.0F, settled.spinAmount());
        assertEquals(1.0F, settled.releaseProgress());
        assertEquals(0.0F, settled.modelYaw());
    }

    @Test
    void trackRestartsWhenTimeRunsBackByMoreThanTwoTicks() {
        session.client.method_1583();
        session.ticks(20);
        // Running the age back 2 ticks keeps the track at full spin, while one more tick puts it 3
        // behind the latest tick the track reached, and the track restarts with spin and
        // engagement at 0.
        session.clientPlayer.field_6012 -= 2;
        assertEquals(1.0F, motion().spinAmount(), 1e-6F);
        session.clientPlayer.field_6012 -= 1;
        LeadMotion.Snapshot restarted = motion();
        assertEquals(0.0F, restarted.spinAmount());
        assertEquals(0.0F, restarted.engagement());
    }

    @Test
    void predictedCastTimesOutIsConfirmedByThrownLeadAndRecovers() {
        // A predicted cast confirmed by its late thrown lead recovers as soon as that lead is gone.
        spinClientOnly(10);
        // One tick after the client-only release, the cast is flying with no thrown lead in the
        // client world.
        session.ticks(1);
        assertTrue(cast().flying());
        assertNull(session.clientLead());
        // The server now gets the release-item action and throws, the client sees the lead a tick
        // later, and the cast keeps flying.
        session.player.networkHandler.method_12066(new class_2846(class_2846.class_2847.field_12974));
        session.ticks(1);
        assertNotNull(session.clientLead());
        assertTrue(cast().flying());
        // Removing the server's lead makes the client copy vanish a tick later, and the cast stops
        // flying but stays active while it recovers.
        session.thrownLead().method_31472();
        session.ticks(1);
        assertNull(session.clientLead());
        assertTrue(cast().active());
        assertFalse(cast().flying());
        // The recovery ends after CATCH_TICKS more ticks.
        session.ticks((int) LeadCastMotion.CATCH_TICKS);
        assertFalse(cast().active());

        // Without a thrown lead the prediction flies until 6 ticks after it began, then recovers.
        spinClientOnly(10);
        // Without any thrown lead, the prediction is still flying 8 ticks after the client release
        // and has stopped flying after the 9th.
        session.ticks(7);
        assertTrue(cast().flying());
        session.ticks(1);
        assertTrue(cast().active());
        assertFalse(cast().flying());
        // The recovery lasts exactly CATCH_TICKS: it is active one tick before that and over at
        // that tick.
        session.ticks((int) LeadCastMotion.CATCH_TICKS - 1);
        assertTrue(cast().active());
        session.ticks(1);
        assertFalse(cast().active());
    }
}
