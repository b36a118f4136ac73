/*
 * Client-side cast animation state for lead throws, kept separately for each player and arm. tick
 * maps each live ThrownLeadEntity to its owner's arm, then advances a Track for every listed
 * player and arm. A Track follows a real flight when one exists, or predicts a cast when a charged
 * spin has just ended. sample reads a Track at a fractional time and returns a Snapshot of blend,
 * extension and catch values, which firstPersonPose and thirdPersonPitch turn into arm transforms.
 * All state sits in static fields tied to one world and is dropped as soon as a different world is
 * seen.
 */
package com.example.cowboylasso.client;

import com.example.cowboylasso.LeadBallistics;
import com.example.cowboylasso.entity.ThrownLeadEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_7833;

/**
 * Tracks the visible cast motion that follows a lead use-spin.
 *
 * <p>A lead emits no exact launch signal for other players, so the motion state
 * machine correlates a spin that just ended with a lead appearing in that player's
 * hand. Once a thrown lead entity for that owner and hand exists, it becomes authoritative.
 */
@Environment(EnvType.CLIENT)
public final class LeadCastMotion {
    /**
     * Catch recovery length in ticks: once catching starts, recovery, catchAmount and the cast
     * itself finish when now - catchTime reaches this value.
     */
    public static final float CATCH_TICKS = 7f;

    /** How long a predicted cast waits for its thrown lead entity before recovering. */
    private static final int PREDICTION_TIMEOUT_TICKS = 6;

    /** Independent state for each player and hand, cleared when the world changes. */
    private static final Map<Key, Track> TRACKS = new HashMap<>();
    /**
     * Compared by identity in resetForWorld; becoming null also clears TRACKS.
     */
    private static class_638 trackedWorld;

    private LeadCastMotion() {}

    @Environment(EnvType.CLIENT)
    public record Snapshot(
            boolean active,
            boolean flying,
            boolean returning,
            float age,
            float blend,
            float extension,
            float catchAmount,
            float heldAmount
    ) {
        /**
         * Idle has heldAmount 1, so the held mesh is fully shown; a flying cast has heldAmount 0,
         * which ramps back up over the first 4 catch ticks.
         */
        public static Snapshot idle() {
            return new Snapshot(false, false, false, 0f, 0f, 0f, 0f, 1f);
        }
    }

    /**
     * First-person hand transform: a local X/Y/Z translation followed by
     * pitch/yaw/roll rotations in degrees.
     */
    @Environment(EnvType.CLIENT)
    public record FirstPersonPose(float x, float y, float z, float pitch, float yaw, float roll) {}

    /**
     * Tracks and flights are matched on entity id plus arm, so the two hands of one player animate
     * independently.
     */
    @Environment(EnvType.CLIENT)
    private record Key(int entityId, class_1306 arm) {}

    /**
     * resetForWorld runs first so that tracks from an old world are never matched against the new
     * world's entity ids; tracks for players that are no longer listed are removed at the end.
     */
    public static void tick(class_310 client) {
        resetForWorld(client.field_1687);
        if (client.field_1687 == null) return;

        Map<Key, ThrownLeadEntity> flights = new HashMap<>();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity instanceof ThrownLeadEntity lead && !lead.method_31481()) {
                class_1657 owner = lead.getOwner();
                if (owner == null) continue;
                // The flight's hand becomes an arm: field_5808 uses the owner's method_6068() arm
                // and the other hand uses its opposite, which is the inverse of the hand choice
                // made for each arm below.
                class_1306 arm = lead.getHand() == class_1268.field_5808
                        ? owner.method_6068()
                        : owner.method_6068().method_5928();
                // If two leads share the same owner and arm, the one met later in the iteration
                // replaces the earlier one.
                flights.put(new Key(owner.method_5628(), arm), lead);
            }
        }

        Set<Key> present = new HashSet<>();
        for (class_1657 player : client.field_1687.method_18456()) {
            for (class_1306 arm : class_1306.values()) {
                Key key = new Key(player.method_5628(), arm);
                present.add(key);
                Track track = TRACKS.computeIfAbsent(key, ignored -> new Track());
                class_1268 hand = player.method_6068() == arm ? class_1268.field_5808 : class_1268.field_5810;
                // eligible needs method_5805() true, method_7325() false and a lead in this hand;
                // an ineligible arm resets its track on every tick.
                boolean eligible = player.method_5805() && !player.method_7325()
                        && player.method_5998(hand).method_31574(class_1802.field_8719);
                // spinning also needs the active use to be with this same hand and on a lead;
                // useTicks is passed only while spinning, otherwise 0.
                boolean spinning = eligible && player.method_6115()
                        && player.method_6058() == hand
                        && player.method_6030().method_31574(class_1802.field_8719);
                // The time base is player.field_6012, the same counter that sample adds a fraction
                // to, so castTime and the sample times are comparable.
                track.tick(
                        player.field_6012,
                        player.method_31548().field_7545,
                        eligible,
                        spinning,
                        spinning ? player.method_6048() : 0,
                        flights.get(key)
                );
            }
        }
        // A player who leaves and comes back gets a fresh Track.
        TRACKS.keySet().retainAll(present);
    }

    public static Snapshot sample(class_1309 entity, class_1306 arm) {
        class_310 client = class_310.method_1551();
        resetForWorld(client.field_1687);
        // Non-players, a missing world, and entities from another world all give the idle
        // snapshot.
        if (!(entity instanceof class_1657) || client.field_1687 == null
                || entity.method_37908() != client.field_1687) {
            return Snapshot.idle();
        }
        Track track = TRACKS.get(new Key(entity.method_5628(), arm));
        // Adds method_60637(false) to the integer counter that tick records, so sampling between
        // ticks stays on the track's time base.
        float now = entity.field_6012 + client.method_61966().method_60637(false);
        return track == null ? Snapshot.idle() : track.sample(now);
    }

    public static boolean hasActiveCast(class_1657 player) {
        // flying holds only while a cast is running and not yet catching, so this is true during a
        // confirmed or predicted throw in either arm.
        return sample(player, class_1306.field_6182).flying() || sample(player, class_1306.field_6183).flying();
    }

    /** Samples a track from a render state's entity id and age. */
    public static Snapshot sample(class_10055 state, class_1306 arm) {
        // Unlike the entity overload, this skips resetForWorld and the world check; field_53528 is
        // used as the entity id and field_53328 as the time, so both must match what tick
        // recorded.
        Track track = TRACKS.get(new Key(state.field_53528, arm));
        return track == null ? Snapshot.idle() : track.sample(state.field_53328);
    }

    /**
     * Builds the first-person hand pose from the spin motion and the cast.
     */
    public static FirstPersonPose firstPersonPose(LeadMotion.Snapshot motion, Snapshot cast) {
        // sign mirrors x, yaw and roll for the left hand. With engagement, preparation, spinAmount
        // and phase all 0 and an idle cast, the pose is x = -0.22·sign, y = 0.18, z = -0.40 with
        // every angle 0.
        float sign = motion.leftHand() ? -1f : 1f;
        float engagement = motion.engagement();
        float preparation = motion.preparation();
        // Multiplying by (1 - blend) fades the spin wobble out as the cast takes over.
        float wrist = engagement * motion.spinAmount() * (1f - cast.blend());
        double phase = motion.phase();
        // sin(pi·engagement) is 0 at engagement 0 and 1 and peaks at 0.5, giving a bump only
        // partway through engagement.
        float flick = (float) Math.sin(Math.PI * engagement);

        float x = -sign * 0.22f
                + sign * (0.025f * preparation - 0.045f * engagement
                        + 0.032f * wrist * (float) Math.cos(phase));
        float y = 0.18f - 0.038f * preparation + 0.105f * engagement
                + 0.035f * flick + 0.024f * wrist * (float) Math.sin(phase);
        float z = -0.40f + 0.065f * preparation - 0.055f * engagement
                + 0.012f * wrist * (float) Math.cos(phase - 0.4);
        float roll = sign * (-9f * preparation + 5.5f * wrist * (float) Math.cos(phase - 0.15));
        float pitch = 5f * preparation - 4f * engagement - 6f * flick
                + 4.5f * wrist * (float) Math.sin(phase + 0.35);
        float yaw = sign * 2.5f * wrist * (float) Math.sin(phase);

        // Cast terms sit on top of the spin pose; with extension 1 and catchAmount 0, z drops by
        // 0.27 and pitch gains 21 degrees.
        x -= sign * (0.055f * cast.extension() - 0.015f * cast.catchAmount());
        y -= 0.065f * cast.extension() + 0.025f * cast.catchAmount();
        z -= 0.27f * cast.extension() - 0.055f * cast.catchAmount();
        pitch += 21f * cast.extension() - 9f * cast.catchAmount();
        yaw += sign * (4f * cast.extension());
        roll -= sign * (7f * cast.extension() - 3f * cast.catchAmount());
        return new FirstPersonPose(x, y, z, pitch, yaw, roll);
    }

    public static void applyFirstPersonTransform(class_4587 matrices,
                                                 LeadMotion.Snapshot motion,
                                                 Snapshot cast) {
        FirstPersonPose pose = firstPersonPose(motion, cast);
        // Translation comes first, then rotations about field_40718, field_40714 and field_40716
        // in that order; reordering them changes the pose because rotations do not commute.
        matrices.method_46416(pose.x(), pose.y(), pose.z());
        matrices.method_22907(class_7833.field_40718.rotationDegrees(pose.roll()));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(pose.pitch()));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(pose.yaw()));
    }

    /**
     * Third-person arm pitch in radians, blending from the spin pitch toward the cast pitch.
     */
    public static float thirdPersonPitch(LeadMotion.Snapshot motion, Snapshot cast) {
        // Linear blend: blend 0 gives spinPitch and 1 gives castPitch. With extension 1 and
        // catchAmount 0, castPitch is -1.60 rad, and at blend 0.5 the result lies halfway between
        // the two.
        float spinPitch = LeadMotion.spinningArmPitch(motion) * motion.engagement()
                + 0.12f * motion.preparation();
        float castPitch = -1.40f - 0.20f * cast.extension() + 0.16f * cast.catchAmount();
        return spinPitch + (castPitch - spinPitch) * cast.blend();
    }

    private static void resetForWorld(class_638 world) {
        // Any change of world, including to or from null, clears every track.
        if (trackedWorld != world) {
            TRACKS.clear();
            trackedWorld = world;
        }
    }

    /**
     * Per-arm state machine: idle, then casting (predicted or confirmed by a flight), then
     * catching, then idle again after CATCH_TICKS.
     */
    @Environment(EnvType.CLIENT)
    private static final class Track {
        private float lastTime;
        private float castTime;
        private float catchTime;
        /**
         * -1 means that no confirmed flight is tracked.
         */
        private int flightId = -1;
        /**
         * Id of a flight seen while ineligible or after a slot change; that flight is ignored from
         * then on, so it cannot restart a cast. reset does not clear it.
         */
        private int rejectedFlightId = -1;
        private int usedTicks;
        /**
         * Starts at -1 so that the first tick never counts as a slot change.
         */
        private int selectedSlot = -1;
        private boolean wasSpinning;
        private boolean casting;
        private boolean confirmed;
        private boolean returning;
        private boolean catching;

        private void tick(float now, int slot, boolean eligible, boolean spinning,
                          int useTicks, ThrownLeadEntity flight) {
            boolean sourceChanged = selectedSlot != -1 && slot != selectedSlot;
            if ((!eligible || sourceChanged) && flight != null) {
                rejectedFlightId = flight.method_5628();
            }
            // A clock that jumps back by more than 2 ticks also resets the state; reset leaves
            // lastTime and selectedSlot alone, and both are refreshed just below.
            if (now < lastTime - 2f || !eligible || sourceChanged) {
                reset();
            }
            lastTime = now;
            selectedSlot = slot;
            if (!eligible) return;
            // Dropping a rejected flight here makes the tick take the no-flight branches.
            if (flight != null && flight.method_5628() == rejectedFlightId) flight = null;

            if (flight != null) {
                // A flight restarts the cast when none is running, when recovering,
                // or when a different confirmed flight replaces the current one.
                if (!casting || catching || (confirmed && flightId != flight.method_5628())) {
                    // Backdates the cast to the flight's own age: a flight 5 ticks old seen at now
                    // 100 gives castTime 95, so launch is already at full.
                    castTime = now - flight.getFlightTicks();
                    casting = true;
                    catching = false;
                }
                flightId = flight.method_5628();
                confirmed = true;
                returning = flight.isReturning();
            } else if (casting && !catching
                    && (confirmed || now - castTime > PREDICTION_TIMEOUT_TICKS)) {
                // A confirmed flight that vanished starts the catch at once; an unconfirmed
                // prediction waits until more than PREDICTION_TIMEOUT_TICKS have passed, so
                // castTime 100 recovers at now 107.
                catching = true;
                catchTime = now;
            } else if (!casting && wasSpinning && !spinning && usedTicks >= LeadBallistics.MIN_CHARGE_TICKS) {
                casting = true;
                confirmed = false;
                returning = false;
                catching = false;
                castTime = now;
            }

            // With catchTime 110, the cast ends at now 117.
            if (catching && now - catchTime >= CATCH_TICKS) {
                casting = false;
                catching = false;
                confirmed = false;
                flightId = -1;
            }
            // Updated last so that the next tick compares against this one.
            wasSpinning = spinning;
            usedTicks = spinning ? useTicks : 0;
        }

        private Snapshot sample(float now) {
            if (!casting) return Snapshot.idle();
            // launch rises over 3 ticks (age 1.5 gives 0.5). Extension eases back by 22% between
            // ages 4 and 9, and recovery fades both during the catch. catchAmount peaks at 1 after
            // 3.5 catch ticks, and heldAmount reaches 1 after 4.
            float age = Math.max(0f, now - castTime);
            float catchAge = catching ? Math.max(0f, now - catchTime) : 0f;
            float recovery = catching ? smooth(catchAge / CATCH_TICKS) : 0f;
            float launch = smooth(age / 3f);
            float blend = launch * (1f - recovery);
            float extension = launch * (1f - 0.22f * smooth((age - 4f) / 5f))
                    * (1f - recovery);
            float catchAmount = catching ? pulse(catchAge / CATCH_TICKS) : 0f;
            float heldAmount = catching ? smooth(catchAge / 4f) : 0f;
            return new Snapshot(true, !catching, returning, age, blend, extension,
                    catchAmount, heldAmount);
        }

        /**
         * castTime, catchTime, lastTime, selectedSlot and rejectedFlightId survive a reset.
         */
        private void reset() {
            wasSpinning = false;
            catching = false;
            returning = false;
            confirmed = false;
            casting = false;
            usedTicks = 0;
            flightId = -1;
        }
    }

    private static float smooth(float t) {
        // Quintic smoothstep on t clamped to [0, 1]: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero
        // slope at both ends.
        float u = Math.clamp(t, 0f, 1f);
        return u * u * u * (u * (u * 6f - 15f) + 10f);
    }

    private static float pulse(float t) {
        float u = Math.clamp(t, 0f, 1f);
        // 0 at both ends with a peak of 1 at t = 0.5 (16 · 0.25 · 0.25).
        return 16f * u * u * (1f - u) * (1f - u);
    }
}
