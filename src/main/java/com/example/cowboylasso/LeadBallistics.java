/*
 * Turns how many ticks a lead was held into a launch velocity, and measures how much of a movement
 * segment stays inside a sphere. The charge is clamped to 8 to 40 ticks and mapped linearly onto a
 * range of up to 25 blocks. The speed is then chosen so that a shot at 12 degrees of elevation,
 * under a gravity of 0.045 per tick, would cover that range. The player's pitch tilts that
 * elevation.
 */
package com.example.cowboylasso;

import net.minecraft.class_243;

public final class LeadBallistics {
    public static final int MIN_CHARGE_TICKS = 8;
    public static final int FULL_CHARGE_TICKS = 40;
    public static final double MAX_RANGE = 25.0;
    public static final double GRAVITY = 0.045;
    public static final double BASE_ELEVATION_DEGREES = 12.0;
    public static final double MAX_ELEVATION_DEGREES = 89.0;
    /**
     * Uses the range formula R = v²·sin(2θ)/g at θ = 12°, so this is sin 24°, about 0.4067.
     */
    private static final double RANGE_FACTOR = Math.sin(Math.toRadians(2.0 * BASE_ELEVATION_DEGREES));

    private LeadBallistics() {
    }

    public static double chargeRange(int useTicks) {
        // Examples: 20 ticks gives 25·20/40 = 12.5 blocks; 3 ticks clamps to 8 and gives 5.0; 100
        // ticks clamps to 40 and gives 25.
        int ticks = Math.max(MIN_CHARGE_TICKS, Math.min(FULL_CHARGE_TICKS, useTicks));
        return MAX_RANGE * ticks / FULL_CHARGE_TICKS;
    }

    public static double launchSpeed(int useTicks) {
        // Inverts the range formula: at full charge, sqrt(25·0.045/0.4067) = sqrt(2.766), about
        // 1.663 blocks per tick.
        return Math.sqrt(chargeRange(useTicks) * GRAVITY / RANGE_FACTOR);
    }

    public static class_243 launchVelocity(float yaw, float pitch, int useTicks) {
        double yawRadians = Math.toRadians(yaw);
        // Looking level gives 12° of elevation, and a pitch of -30 gives 42°. The clamp to ±89°
        // keeps the cosine positive, so the horizontal direction always follows yaw.
        double elevationRadians = Math.toRadians(Math.max(-MAX_ELEVATION_DEGREES,
                Math.min(MAX_ELEVATION_DEGREES, BASE_ELEVATION_DEGREES - pitch)));
        double speed = launchSpeed(useTicks);
        double horizontalSpeed = speed * Math.cos(elevationRadians);
        // The vertical part is lowered by GRAVITY / 2.0, half of one tick's gravity.
        return new class_243(
                -Math.sin(yawRadians) * horizontalSpeed,
                speed * Math.sin(elevationRadians) - GRAVITY / 2.0,
                Math.cos(yawRadians) * horizontalSpeed
        );
    }

    // Fraction of the segment from start to end that lies inside the sphere, if start is inside it
    public static double segmentFractionInsideSphere(class_243 start, class_243 end, class_243 center, double radius) {
        class_243 origin = start.method_1020(center);
        class_243 displacement = end.method_1020(start);
        double radiusSquared = radius * radius;
        // c is the squared distance from start to center minus r². A positive c (beyond a 1e-8
        // tolerance) means start is outside the sphere, and a radius of zero or less also yields
        // 0.
        double c = origin.method_1027() - radiusSquared;
        if (radius <= 0.0 || c > 1.0E-8) {
            return 0.0;
        }
        // The sphere is convex, so if both ends are inside, the whole segment is inside.
        if (end.method_1025(center) <= radiusSquared) {
            return 1.0;
        }
        double a = displacement.method_1027();
        // Guards the division below against a segment of near-zero length.
        if (a < 1.0E-16) {
            return 0.0;
        }
        double b = 2.0 * origin.method_1026(displacement);
        double discriminant = b * b - 4.0 * a * c;
        if (discriminant < 0.0) {
            return 0.0;
        }
        // Solves a·t² + b·t + c = 0 for where the segment leaves the sphere; with c ≤ 0 the larger
        // root is the exit. Example: center at the origin, r = 1, start at the origin, end at
        // (2,0,0) gives a = 4, b = 0, c = -1, so exit = 4/8 = 0.5.
        double exit = (-b + Math.sqrt(discriminant)) / (2.0 * a);
        return Math.max(0.0, Math.min(1.0, exit));
    }
}
