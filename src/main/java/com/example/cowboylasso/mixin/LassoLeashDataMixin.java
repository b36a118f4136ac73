/*
 * Adds a UUID field to every class_1297, exposed through LassoLeashAccess, and persists it in
 * entity NBT under LassoLeashRange.STORAGE_KEY. Saving writes whatever LassoLeashRange.savedHolder
 * reports, and writes nothing when that is null. Loading resets the field and restores it only for
 * a class_9817 whose method_60954 is true and whose saved text parses as a UUID.
 */
package com.example.cowboylasso.mixin;

import com.example.cowboylasso.LassoLeashAccess;
import com.example.cowboylasso.LassoLeashRange;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_9817;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class LassoLeashDataMixin implements LassoLeashAccess {
	@Unique
	private UUID cowboyLasso$longLeadHolder;

	@Override
	public UUID cowboyLasso$getLongLeadHolder() {
		return cowboyLasso$longLeadHolder;
	}

	@Override
	public void cowboyLasso$setLongLeadHolder(UUID holder) {
		cowboyLasso$longLeadHolder = holder;
	}

	@Inject(method = "method_5647", at = @At("TAIL"))
	private void cowboyLasso$writeLongLead(class_2487 nbt, CallbackInfoReturnable<class_2487> cir) {
		UUID holder = LassoLeashRange.savedHolder((class_1297) (Object) this);
		if (holder != null) {
			nbt.method_10582(LassoLeashRange.STORAGE_KEY, holder.toString());
		}
	}

	@Inject(method = "method_5651", at = @At("TAIL"))
	private void cowboyLasso$readLongLead(class_2487 nbt, CallbackInfo ci) {
		// The field is cleared first, so every early return below leaves it null instead of
		// keeping an earlier value.
		cowboyLasso$longLeadHolder = null;
		if (!((class_1297) (Object) this instanceof class_9817 leashable) || !leashable.method_60954()) return;
		String saved = nbt.method_10558(LassoLeashRange.STORAGE_KEY);
		// An absent or blank key stops here; text that is not a UUID is caught below and also
		// leaves the field null.
		if (saved.isEmpty()) return;
		try {
			// Keep the loaded holder only if it still resolves.
			cowboyLasso$longLeadHolder = UUID.fromString(saved);
			if (LassoLeashRange.savedHolder((class_1297) (Object) this) == null) cowboyLasso$longLeadHolder = null;
		} catch (IllegalArgumentException ignored) {}
	}
}
