/*
 * Keeps per-player, per-arm spin animation for the lead. tick walks every player and both arms
 * each client tick, and the two public sample overloads serve render calls; all three funnel into
 * one Track per Key in the static TRACKS map. Each Track integrates a phase from a speed curve
 * that eases toward 1 while the arm spins and toward 0 after it stops. On stopping, a Track
 * schedules a yaw correction so the model ends on a whole turn. Tracks are cleared when the client
 * world changes and pruned each tick to players still present.
 */
package com.example.cowboylasso.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Deterministic angular integration for lariat motion.
 *
 * <p>The wind-up speed is smooth and continuous. On release the spin coasts
 * down, and only the remaining yaw receives a short settle correction so the
 * model comes to rest on a whole turn.
 */
@Environment(EnvType.CLIENT)
public final class LeadMotion {
    /**
     * Wind-up and release each span 14 ticks; the speed, engagement and releaseProgress curves are
     * all measured against these spans.
     */
    public static final float WINDUP_TICKS = 14.0f;
    public static final float RELEASE_TICKS = 14.0f;
    /**
     * Phase advance at full speed; at speed 1 a turn takes about 12.3 ticks.
     */
    private static final double RADIANS_PER_TICK = 0.51;
    /**
     * Ticks the speed holds its previous value before the wind-up ramp starts; COAST_TICKS is the
     * same hold after release.
     */
    private static final double PREPARATION_TICKS = 3.0;
    private static final double COAST_TICKS = 3.0;
    /**
     * Ticks over which yaw velocity carried across a switch decays to zero.
     */
    private static final double YAW_HANDOFF_TICKS = 2.0;
    private static final double TAU = Math.PI * 2.0;

    private static final Map<Key, Track> TRACKS = new HashMap<>();
    /**
     * Compared by identity, so any new world instance drops every track.
     */
    private static class_638 trackedWorld;

    private LeadMotion() {
    }

    /** Animation state of one arm at one moment. */
    @Environment(EnvType.CLIENT)
    public record Snapshot(
        float phase,
        float spinAmount,
        boolean leftHand,
        float engagement,
        float preparation,
        float releaseProgress,
        float modelYaw
    ) {
        /**
         * Engagement follows spinAmount, preparation is 0, releaseProgress is 1 only when
         * spinAmount is exactly 0, and modelYaw equals phase.
         */
        public Snapshot(float phase, float spinAmount, boolean leftHand) {
            this(phase, spinAmount, leftHand, spinAmount, 0.0f,
                spinAmount == 0.0f ? 1.0f : 0.0f, phase);
        }

        public static Snapshot idle(boolean leftHand) {
            return new Snapshot(0.0f, 0.0f, leftHand);
        }
    }

    /** Arm pitch while spinning the lead, with a slight wobble. */
    public static float spinningArmPitch(Snapshot motion) {
        return -2.82f + (float) Math.sin(motion.phase() + 0.35f)
            * 0.055f * motion.spinAmount();
    }

    @Environment(EnvType.CLIENT)
    private record Key(int entityId, class_1306 arm) {
    }

    /**
     * Uses the whole-tick age field_6012, so tracks advance even for players not being rendered.
     * Collecting present keys and retaining only those removes tracks of players that left the
     * world.
     */
    public static void tick(class_310 client) {
        LeadCastMotion.tick(client);
        resetForWorld(client.field_1687);
        if (client.field_1687 == null) return;

        Set<Key> present = new HashSet<>();
        for (class_1657 player : client.field_1687.method_18456()) {
            for (class_1306 arm : class_1306.values()) {
                Key key = new Key(player.method_5628(), arm);
                present.add(key);
                sample(key, player.field_6012, isSpinning(player, arm));
            }
        }
        TRACKS.keySet().retainAll(present);
    }

    /**
     * Adds the partial tick to field_6012 so phase moves smoothly between ticks. Tracks never step
     * back in time, so a later whole-tick sample from tick cannot rewind a frame sample.
     */
    public static Snapshot sample(class_1309 entity, class_1306 arm) {
        class_310 client = class_310.method_1551();
        resetForWorld(client.field_1687);
        if (entity instanceof class_1657 player
            && client.field_1687 != null && entity.method_37908() == client.field_1687) {
            float now = entity.field_6012 + client.method_61966().method_60637(false);
            return sample(new Key(entity.method_5628(), arm), now, isSpinning(player, arm));
        }
        // Non-players and entities outside the client world stay idle.
        return Snapshot.idle(arm == class_1306.field_6182);
    }

    /**
     * usingHand compares two booleans, so it holds when both field_53409 is class_1268.field_5808
     * and field_55303 is this arm, or when neither holds; this is the same hand-to-arm mapping
     * isSpinning uses.
     */
    public static Snapshot sample(class_10055 state, class_1306 arm) {
        boolean usingHand = state.field_53409 == class_1268.field_5808
            == (state.field_55303 == arm);
        boolean spinning = state.field_53414 && usingHand
            && ((LeadHeldState) state).cowboyLasso$holdsLead(arm);
        return sample(new Key(state.field_53528, arm), state.field_53328, spinning);
    }

    private static boolean isSpinning(class_1657 player, class_1306 arm) {
        // The arm holding the active hand is method_6068 for class_1268.field_5808 and its
        // opposite otherwise.
        class_1306 activeArm = player.method_6058() == class_1268.field_5808
            ? player.method_6068() : player.method_6068().method_5928();
        return player.method_5805() && player.method_6115()
            && player.method_6030().method_31574(class_1802.field_8719) && activeArm == arm;
    }

    private static void resetForWorld(class_638 world) {
        if (trackedWorld != world) {
            TRACKS.clear();
            trackedWorld = world;
        }
    }

    private static Snapshot sample(Key key, float now, boolean active) {
        Track track = TRACKS.get(key);
        // Time running backwards means a new or reattached entity; start a
        // fresh track instead of integrating across the gap.
        if (track == null || now < track.lastTime - 2.0) {
            track = new Track(now);
            TRACKS.put(key, track);
        }
        return track.sample(now, active, key.arm() == class_1306.field_6182);
    }

    @Environment(EnvType.CLIENT)
    private static final class Track {
        private double lastTime;
        private double transitionTime;
        private double speedFrom;
        private double engagementFrom;
        private double preparationFrom;
        private double phase;
        private double yawOffset;
        private double yawVelocityFrom;
        private double settleCorrection;
        private boolean active;

        private Track(double now) {
            lastTime = now;
            // Backdating by RELEASE_TICKS makes a new track start inactive with its release
            // already complete: speed 0, releaseProgress 1, modelYaw 0.
            transitionTime = now - RELEASE_TICKS;
        }

        /**
         * Advances phase by the exact integral of speed, so the result does not depend on how
         * often it is sampled. Curves are evaluated before any switch, and on a switch they become
         * the new starting values, so nothing jumps.
         */
        private Snapshot sample(double requestedTime, boolean requestedActive, boolean leftHand) {
            double now = Math.max(lastTime, requestedTime);
            phase = wrap(phase + RADIANS_PER_TICK * (
                speedIntegral(now) - speedIntegral(lastTime)));
            double speed = speed(now);
            double engagement = engagement(now);
            double preparation = preparation(now);
            double currentYawOffset = modelOffset(now);
            double currentYawVelocity = modelOffsetVelocity(now);
            lastTime = now;

            if (requestedActive != active) {
                speedFrom = speed;
                engagementFrom = engagement;
                preparationFrom = preparation;
                yawOffset = currentYawOffset;
                yawVelocityFrom = currentYawVelocity;
                transitionTime = now;
                active = requestedActive;
                settleCorrection = 0.0;
                if (!active) {
                    // Predict where the coasting spin and the yaw handoff end,
                    // then correct only the remainder to the nearest full turn.
                    double travel = RADIANS_PER_TICK * speed
                        * (COAST_TICKS + (RELEASE_TICKS - COAST_TICKS) * 0.5);
                    double predictedYaw = phase + yawOffset + travel
                        + yawVelocityFrom * YAW_HANDOFF_TICKS * 0.5;
                    // Rounds to the nearest whole turn, so the correction lies within ±π; for
                    // example, a predicted 7.0 rad gives 6.283 - 7.0 = -0.717.
                    settleCorrection = Math.rint(predictedYaw / TAU) * TAU - predictedYaw;
                }
            }

            float releaseProgress = active
                ? 0.0f : (float) Math.clamp((now - transitionTime) / RELEASE_TICKS, 0.0, 1.0);
            double modelYaw = wrap(phase + currentYawOffset);
            // At release end phase plus offset already sits on a whole turn, so forcing 0 only
            // drops floating-point residue.
            if (!active && releaseProgress >= 1.0f) modelYaw = 0.0;
            return new Snapshot((float) phase, (float) speed, leftHand,
                (float) engagement, (float) preparation, releaseProgress, (float) modelYaw);
        }

        /**
         * Holds speedFrom for the delay, then a smootherstep blend reaches the target at tick 14;
         * both directions ramp over ticks 3 to 14.
         */
        private double speed(double now) {
            double delay = active ? PREPARATION_TICKS : COAST_TICKS;
            double duration = (active ? WINDUP_TICKS : RELEASE_TICKS) - delay;
            double blend = smooth((now - transitionTime - delay) / duration);
            return speedFrom + ((active ? 1.0 : 0.0) - speedFrom) * blend;
        }

        /**
         * Winding up, it reaches 1 over ticks 3 to 11; releasing, it falls to 0 over ticks 4 to
         * 12.
         */
        private double engagement(double now) {
            double t = now - transitionTime;
            double blend = active
                ? smooth((t - PREPARATION_TICKS) / 8.0)
                : smooth((t - COAST_TICKS - 1.0) / 8.0);
            return engagementFrom + ((active ? 1.0 : 0.0) - engagementFrom) * blend;
        }

        /**
         * Winding up, the old value fades over 6 ticks while a pulse peaking at tick 3 adds up to
         * 1 - engagementFrom. Releasing, it fades over 5 ticks, and a dip of 0.12 × engagementFrom
         * spans ticks 10 to 14.
         */
        private double preparation(double now) {
            double t = now - transitionTime;
            if (active) {
                return preparationFrom * (1.0 - smooth(t / 6.0))
                    + (1.0 - engagementFrom) * pulse(t / 6.0);
            }
            return preparationFrom * (1.0 - smooth(t / 5.0))
                - 0.12 * engagementFrom * pulse((t - RELEASE_TICKS + COAST_TICKS + 1.0) / 4.0);
        }

        /**
         * After release the settle correction blends in between ticks 8 and 14, finishing exactly
         * when releaseProgress reaches 1.
         */
        private double modelOffset(double now) {
            double t = Math.max(0.0, now - transitionTime);
            double offset = yawOffset + yawVelocityFrom * handoffIntegral(t);
            if (active) return offset;
            return offset + settleCorrection
                * smooth((t - 8.0) / 6.0);
        }

        /**
         * Derivative of modelOffset, with the 1/6 coming from the chain rule on (t - 8) / 6; it is
         * read at a switch to hand velocity to the next curve.
         */
        private double modelOffsetVelocity(double now) {
            double t = Math.max(0.0, now - transitionTime);
            double velocity = yawVelocityFrom * (1.0 - smooth(t / YAW_HANDOFF_TICKS));
            if (!active) {
                velocity += settleCorrection
                    * smoothDerivative((t - 8.0) / 6.0)
                    / 6.0;
            }
            return velocity;
        }

        /**
         * Integral of 1 - smooth over the handoff, scaled by its span; at u = 1 it is 0.5, so a
         * full handoff moves yaw by velocity × 1 tick.
         */
        private static double handoffIntegral(double elapsed) {
            double u = Math.clamp(elapsed / YAW_HANDOFF_TICKS, 0.0, 1.0);
            double u2 = u * u;
            double u4 = u2 * u2;
            return YAW_HANDOFF_TICKS * (u - (u4 * u2 - 3.0 * u4 * u + 2.5 * u4));
        }

        /**
         * Closed-form integral of speed since transitionTime; past the ramp the target holds, so
         * it grows linearly. Releasing from speed 1, at tick 14 it gives 14 - 5.5 = 8.5.
         */
        private double speedIntegral(double now) {
            double elapsed = Math.max(0.0, now - transitionTime);
            double delay = active ? PREPARATION_TICKS : COAST_TICKS;
            double duration = (active ? WINDUP_TICKS : RELEASE_TICKS) - delay;
            double rampTime = Math.max(0.0, elapsed - delay);
            double u = Math.min(1.0, rampTime / duration);
            double u2 = u * u;
            double u4 = u2 * u2;
            double smoothIntegral = duration * (u4 * u2 - 3.0 * u4 * u + 2.5 * u4)
                + Math.max(0.0, rampTime - duration);
            return speedFrom * elapsed + ((active ? 1.0 : 0.0) - speedFrom)
                * smoothIntegral;
        }

        /**
         * Quintic smootherstep on a clamped input, with zero slope at both ends.
         */
        private static double smooth(double progress) {
            double u = Math.clamp(progress, 0.0, 1.0);
            return u * u * u * (u * (u * 6.0 - 15.0) + 10.0);
        }

        private static double smoothDerivative(double progress) {
            double u = Math.clamp(progress, 0.0, 1.0);
            return 30.0 * u * u * (1.0 - u) * (1.0 - u);
        }

        /**
         * Bump that is 0 at both ends and peaks at 1 when u = 0.5.
         */
        private static double pulse(double progress) {
            double u = Math.clamp(progress, 0.0, 1.0);
            return 16.0 * u * u * (1.0 - u) * (1.0 - u);
        }

        /**
         * Maps any angle into [0, TAU), including negatives; -1 becomes about 5.283.
         */
        private static double wrap(double angle) {
            return (angle % TAU + TAU) % TAU;
        }
    }
}
