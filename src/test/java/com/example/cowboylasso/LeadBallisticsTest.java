/*
 * Checks the pure math in LeadBallistics without starting a game session. It covers how charge
 * ticks become a throw range, how yaw, pitch and charge become a launch velocity, and what
 * fraction of a moving segment lies inside a sphere, including the degenerate inputs.
 */
package com.example.cowboylasso;

import static com.example.cowboylasso.LeadBallistics.chargeRange;
import static com.example.cowboylasso.LeadBallistics.launchVelocity;
import static com.example.cowboylasso.LeadBallistics.segmentFractionInsideSphere;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class LeadBallisticsTest {
    private static final class_243 O = class_243.field_1353;

    private static class_243 z(double z) {
        return new class_243(0.0, 0.0, z);
    }

    @Test
    void rangeIsClampedToEightAndFortyTicks() {
        // chargeRange(3) gives the 8-tick value and chargeRange(60) the 40-tick value, so charges
        // outside 8 to 40 ticks are clamped before the range is worked out.
        assertEquals(5.0, chargeRange(3));
        assertEquals(25.0, chargeRange(60));
    }

    @Test
    void launchFollowsYawAndLevelLookThrowsUp() {
        // Yaw 0 throws toward +z and yaw 90 toward -x, and pitch 0 still gives a positive y, so a
        // level look lobs the lead upward.
        class_243 south = launchVelocity(0.0F, 0.0F, 40);
        class_243 west = launchVelocity(90.0F, 0.0F, 40);
        assertEquals(0.0, south.field_1352, 1e-9);
        assertTrue(south.field_1350 > 0.0 && south.field_1351 > 0.0);
        assertEquals(0.0, west.field_1350, 1e-9);
        assertTrue(west.field_1352 < 0.0);
    }

    @Test
    void segmentFractionEdgeCases() {
        assertEquals(0.0, segmentFractionInsideSphere(z(-2.0), z(2.0), O, 1.0), "start outside");
        assertEquals(1.0, segmentFractionInsideSphere(z(0.5), z(0.5), O, 1.0), "end inside, not moving");
        assertEquals(0.0, segmentFractionInsideSphere(O, O, O, 0.0), "zero radius");
        assertEquals(0.0, segmentFractionInsideSphere(z(1.0 + 1e-9), z(1.0 + 1e-9), O, 1.0), "zero length");
        // The segment runs 4 blocks out from the centre of a unit sphere and leaves it 1 block in,
        // which is 1/4 of the way.
        assertEquals(0.25, segmentFractionInsideSphere(O, z(4.0), O, 1.0), 1e-12, "exit fraction");
    }
}
