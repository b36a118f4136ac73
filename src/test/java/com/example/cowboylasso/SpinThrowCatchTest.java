/*
 * Checks the basic lasso cycle in a live session. Holding use keeps the player spinning, releasing
 * throws one lead from the hand's position with the velocity LeadBallistics gives, and a full
 * charge catches a mob 12 blocks ahead and uses up a lead.
 */
package com.example.cowboylasso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cowboylasso.entity.ThrownLeadEntity;

import net.minecraft.class_1308;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SpinThrowCatchTest {
    private final GameSession session = new GameSession();

    @AfterEach
    void stop() {
        session.close();
    }

    @Test
    void leadUseSpinsUntilReleased() {
        session.client.method_1583();
        session.ticks(100);
        assertTrue(session.player.method_6115());
        // The use time counts every held tick, and nothing ends the spin within 100 ticks.
        assertEquals(100, session.player.method_6048());
    }

    @Test
    void releaseThrowsOneLeadAtTheHand() {
        session.spin(40);
        ThrownLeadEntity lead = session.thrownLead();
        assertNotNull(lead);
        assertEquals(ThrownLeadEntity.handPosition(session.player, lead.getHand()).toString(), lead.getLaunchOrigin().toString());
        // Pitch 8 is the downward look GameSession sets, and 40 is the charge, so the lead flies
        // with exactly the computed launch velocity.
        assertEquals(LeadBallistics.launchVelocity(0.0F, 8.0F, 40).toString(), lead.method_18798().toString());
    }

    @Test
    void thrownLeadCatchesTheMob() {
        class_1308 mob = session.mob(12.0);
        session.spin(40);
        session.flyOut();
        assertSame(session.player, mob.method_60952());
        // Three leads drop to two, so the lead that caught the mob is spent and its thrown entity
        // is gone.
        assertEquals(2, session.leads());
        assertNull(session.thrownLead());
    }
}
