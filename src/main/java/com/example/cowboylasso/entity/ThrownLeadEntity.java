/*
 * Models a thrown lead that flies out from its owner's hand and either leashes the first eligible
 * entity it hits or flies back to the hand. Each outbound step is clipped to two spheres: a
 * charge-dependent range around launchOrigin and MAX_RANGE around the hand's current position.
 * launch seeds the position, velocity and source owner, stack and slot. After that, each server
 * call of method_5773 checks hasValidSource and the MAX_FLIGHT_TICKS cap and counts a flight tick.
 * It then runs tickOutbound until beginReturn sets RETURNING, and tickReturn from then on. The
 * client branch only snaps to the positions received through method_5759.
 */
package com.example.cowboylasso.entity;

import com.example.cowboylasso.LassoLeashRange;
import com.example.cowboylasso.LeadBallistics;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_9817;

public final class ThrownLeadEntity extends class_1297 {
	public static final int MIN_CHARGE_TICKS = LeadBallistics.MIN_CHARGE_TICKS;
	public static final int FULL_CHARGE_TICKS = LeadBallistics.FULL_CHARGE_TICKS;
	public static final int MAX_FLIGHT_TICKS = 80;
	public static final double MAX_RANGE = LeadBallistics.MAX_RANGE;
	public static final double GRAVITY = LeadBallistics.GRAVITY;
	/**
	 * Distance moved per call on the way back; tickReturn also removes the lead once the hand is
	 * within this distance.
	 */
	public static final double RETURN_SPEED = 1.6;
	/**
	 * These values are kept in field_6011 rather than plain fields, with defaults set in
	 * method_5693; HAND is stored as 0 for class_1268.field_5808 and 1 for any other hand.
	 */
	private static final class_2940<Integer> OWNER_ID = class_2945.method_12791(ThrownLeadEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> HAND = class_2945.method_12791(ThrownLeadEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> FLIGHT_TICKS = class_2945.method_12791(ThrownLeadEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> CHARGE_TICKS = class_2945.method_12791(ThrownLeadEntity.class, class_2943.field_13327);
	private static final class_2940<Boolean> RETURNING = class_2945.method_12791(ThrownLeadEntity.class, class_2943.field_13323);
	private class_243 interpolationTarget;
	private float interpolationYaw;
	private float interpolationPitch;
	/**
	 * The source fields are only set by launch, and hasValidSource compares them against the
	 * owner's live state on every server call, so the lead is removed if the stack, hand or slot
	 * changes.
	 */
	private class_3222 sourceOwner;
	private class_1799 sourceStack = class_1799.field_8037;
	private int sourceSlot;
	/**
	 * launchOrigin is the centre of the charged-range sphere; both values stay fixed after launch.
	 */
	private class_243 launchOrigin = class_243.field_1353;
	private class_243 launchVelocity = class_243.field_1353;

	public ThrownLeadEntity(class_1299<? extends ThrownLeadEntity> type, class_1937 world) {
		super(type, world);
        this.method_5875(true);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		builder.method_56912(OWNER_ID, -1).method_56912(HAND, 0).method_56912(FLIGHT_TICKS, 0)
			.method_56912(CHARGE_TICKS, MIN_CHARGE_TICKS).method_56912(RETURNING, false);
	}

	/**
	 * This must run before the first server update, because hasValidSource is false while
	 * sourceOwner is null.
	 */
	public void launch(class_3222 owner, class_1268 hand, class_1799 stack, int slot, int chargeTicks) {
		this.sourceOwner = owner;
		this.sourceStack = stack;
		this.sourceSlot = slot;
		this.field_6011.method_12778(OWNER_ID, owner.method_5628());
		this.field_6011.method_12778(HAND, hand == class_1268.field_5808 ? 0 : 1);
		// The charge is floored before launchVelocity reads it back through getChargeTicks, so a
		// charge of 0 flies like MIN_CHARGE_TICKS.
		this.field_6011.method_12778(CHARGE_TICKS, Math.max(MIN_CHARGE_TICKS, chargeTicks));
		this.launchOrigin = handPosition(owner, hand);
		this.launchVelocity = LeadBallistics.launchVelocity(owner.method_36454(), owner.method_36455(), getChargeTicks());
		this.method_33574(launchOrigin);
		this.method_36456(owner.method_36454());
		this.method_36457(owner.method_36455());
        this.method_18799(launchVelocity);
	}

	public int getOwnerId() {
		return field_6011.method_12789(OWNER_ID);
	}

	/**
	 * Returns null when the lookup finds nothing or finds an entity that is not a class_1657.
	 */
	public class_1657 getOwner() {
		class_1297 entity = method_37908().method_8469(getOwnerId());
		return entity instanceof class_1657 player ? player : null;
	}

	public class_1268 getHand() {
		return field_6011.method_12789(HAND) == 0 ? class_1268.field_5808 : class_1268.field_5810;
	}

	public boolean isReturning() {
		return field_6011.method_12789(RETURNING);
	}

	public int getFlightTicks() {
		return field_6011.method_12789(FLIGHT_TICKS);
	}

	public int getChargeTicks() {
		return field_6011.method_12789(CHARGE_TICKS);
	}

	public double getRangeLimit() {
		return LeadBallistics.chargeRange(getChargeTicks());
	}

	public class_243 getLaunchOrigin() {
		return launchOrigin;
	}

	public class_243 getLaunchVelocity() {
		return launchVelocity;
	}

	/**
	 * Offsets 0.24 sideways and 0.3 down from method_33571. right holds when the arm is field_6183
	 * and the hand is field_5808, or when neither holds. At yaw 0 the offset is (-0.24, -0.3, 0)
	 * for the right side; at yaw 90 it is (0, -0.3, -0.24).
	 */
	public static class_243 handPosition(class_1657 owner, class_1268 hand) {
		boolean right = (owner.method_6068() == class_1306.field_6183) == (hand == class_1268.field_5808);
		double yaw = Math.toRadians(owner.method_36454());
		double side = right ? 0.24 : -0.24;
		return owner.method_33571().method_1031(-Math.cos(yaw) * side, -0.3, -Math.sin(yaw) * side);
	}

	/**
	 * Requires the same player object, in this world, passing the method_31481, method_5805 and
	 * method_7325 checks. That player must hold the very stack reference launched in the thrown
	 * hand, with the selected slot unchanged, and the stack must still be a non-empty field_8719.
	 */
	public boolean hasValidSource() {
		return sourceOwner != null && !sourceOwner.method_31481() && sourceOwner.method_5805()
			&& !sourceOwner.method_7325() && sourceOwner.method_37908() == method_37908()
			&& getOwner() == sourceOwner && sourceOwner.method_5998(getHand()) == sourceStack
			&& sourceOwner.method_31548().field_7545 == sourceSlot && sourceStack.method_31574(class_1802.field_8719)
			&& !sourceStack.method_7960();
	}

	/**
	 * Only the latest target is kept and steps is ignored, so the client applies each update in
	 * one jump.
	 */
	@Override
	public void method_5759(double x, double y, double z, float yaw, float pitch, int steps) {
		interpolationTarget = new class_243(x, y, z);
		interpolationYaw = yaw;
		interpolationPitch = pitch;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (method_37908().method_8608()) {
			// The client jumps straight to the last position sent by the server.
			if (interpolationTarget != null) {
				method_33574(interpolationTarget);
				method_5710(interpolationYaw, interpolationPitch);
				interpolationTarget = null;
			}
			return;
		}
		// This cap also applies while returning, so a return that never gets within RETURN_SPEED
		// still ends after 80 counted ticks.
		if (!hasValidSource() || getFlightTicks() >= MAX_FLIGHT_TICKS) {
			method_31472();
			return;
		}
		field_6011.method_12778(FLIGHT_TICKS, getFlightTicks() + 1);
		if (isReturning()) tickReturn(); else tickOutbound();
	}

	/**
	 * Clips one velocity step, ray-tests blocks and then entities along the clipped path, and then
	 * attaches, turns back, or applies gravity for the next step.
	 */
	private void tickOutbound() {
		class_243 from = method_19538();
		class_243 movement = method_18798();
		class_243 intendedEnd = from.method_1019(movement);
		class_243 currentHand = handPosition(sourceOwner, getHand());
		// Clip this step to both the charged range and the maximum distance from the owner's hand.
		double fraction = Math.min(
			LeadBallistics.segmentFractionInsideSphere(from, intendedEnd, launchOrigin, getRangeLimit()),
			LeadBallistics.segmentFractionInsideSphere(from, intendedEnd, currentHand, MAX_RANGE)
		);
		// With no allowed part of the step left, the lead turns back without moving.
		if (fraction <= 0.0) {
			beginReturn();
			return;
		}
		class_243 limitedMovement = movement.method_1021(fraction);
		class_243 to = from.method_1019(limitedMovement);
		// Turns back instead of tracing into a position for which method_22340 fails.
		if (!method_37908().method_22340(class_2338.method_49638(to))) {
			beginReturn();
			return;
		}
		class_3965 block = method_37908().method_17742(new class_3959(
			from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this
		));
		// On a block hit, the entity sweep stops at the hit point, so entities behind the block
		// are ignored.
		class_243 end = block.method_17783() == class_239.class_240.field_1333 ? to : block.method_17784();
		// Sweeps the box stretched by the step and grown by 0.25, skipping the owner and anything
		// it rides with via method_5794, plus candidates failing the other checks.
		class_3966 entity = class_1675.method_37226(
			method_37908(), this, from, end,
			method_5829().method_18804(limitedMovement).method_1014(0.25),
			candidate -> !candidate.method_5794(sourceOwner) && candidate.method_5805()
				&& !candidate.method_7325() && candidate.method_49108(),
			0.2F
		);
		if (entity != null) {
			method_33574(entity.method_17784());
			// A hit entity that cannot be leashed sends the lead back rather than letting it pass
			// through.
			if (tryAttach(entity.method_17782())) method_31472(); else beginReturn();
			return;
		}
		method_33574(end);
		// Turns back after a block hit, a clipped step, or an end on either sphere boundary. The
		// 1e-9 slack makes an end at squared distance 100 count as reached for a range of 10.
		if (block.method_17783() != class_239.class_240.field_1333 || fraction < 1.0
			|| end.method_1025(launchOrigin) >= getRangeLimit() * getRangeLimit() - 1.0E-9
			|| end.method_1025(currentHand) >= (MAX_RANGE * MAX_RANGE) - 1.0E-9) {
			beginReturn();
			return;
		}
        // Gravity lowers the y velocity by GRAVITY only after a full, unobstructed step.
        method_18799(movement.method_1031(0.0, -GRAVITY, 0.0));
	}

	/**
	 * Rechecks the source and the charged range at the hit point, using a looser 1e-8 slack. It
	 * rejects targets for which method_60954 is true or that canBeCaught refuses, then attaches
	 * them to sourceOwner.
	 */
	private boolean tryAttach(class_1297 target) {
		if (!hasValidSource() || !(target instanceof class_9817 leashable) || leashable.method_60954()
			|| method_19538().method_1025(launchOrigin) > getRangeLimit() * getRangeLimit() + 1.0E-8
			|| !LassoLeashRange.canBeCaught(target, leashable, sourceOwner, method_19538(), handPosition(sourceOwner, getHand()))) return false;
		leashable.method_60964(sourceOwner, true);
		// The holder is confirmed before the catch is marked and method_57008 is applied to the
		// stack; a different holder turns the lead back.
		if (leashable.method_60952() != sourceOwner) return false;
		LassoLeashRange.markCatch(target, sourceOwner);
		sourceStack.method_57008(1, sourceOwner);
		return true;
	}

	/**
	 * Velocity is zeroed because tickReturn sets its own; RETURNING is never cleared, so a lead
	 * does not go outbound again.
	 */
	private void beginReturn() {
		field_6011.method_12778(RETURNING, true);
        method_18799(class_243.field_1353);
	}

	/**
	 * Moves straight toward the current hand position with no block tests. For example, from 4.0
	 * away with a still hand it moves to 2.4, then 0.8, and the next call removes it.
	 */
	private void tickReturn() {
		class_243 delta = handPosition(sourceOwner, getHand()).method_1020(method_19538());
		if (delta.method_1033() <= RETURN_SPEED) {
			method_31472();
			return;
		}
		class_243 movement = delta.method_1029().method_1021(RETURN_SPEED);
        method_18799(movement);
		method_33574(method_19538().method_1019(movement));
	}

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		return false;
	}

	/**
	 * Nothing is saved or loaded, so a reloaded lead has no sourceOwner, fails hasValidSource and
	 * is removed on its first server update.
	 */
	@Override
	protected void method_5749(class_2487 nbt) {
	}

	@Override
	protected void method_5652(class_2487 nbt) {
	}
}
