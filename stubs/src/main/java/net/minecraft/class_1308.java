// Stand-in for Minecraft's MobEntity: a leashable living mob whose leash holder's uuid is saved
// with it.
package net.minecraft;

import com.mojang.datafixers.util.Either;

import java.util.UUID;

public class class_1308 extends class_1309 implements class_9817 {
    public static final class_1299<class_1308> TYPE = class_1299.class_1300.method_5903(class_1308::new, class_1311.field_17715)
            .method_17687(0.9F, 1.4F).method_5905(null);
    private class_9817.class_9818 leashData;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public class_9817.class_9818 method_60955() {
        return leashData;
    }

    @Override
    public void setLeashData(class_9817.class_9818 leashData) {
        this.leashData = leashData;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908() instanceof class_3218 world) class_9817.method_60965(world, this);
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Only an entity holder or an unresolved uuid is saved, as a uuid string; a block-position
        // holder is dropped, while Minecraft saves either form.
        if (leashData == null) return;
        if (leashData.field_52217 != null) {
            nbt.method_10582("leash", leashData.field_52217.method_5667().toString());
        } else if (leashData.field_52218 != null) {
            leashData.field_52218.left().ifPresent(uuid -> nbt.method_10582("leash", uuid.toString()));
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        String holder = nbt.method_10558("leash");
        leashData = holder.isEmpty() ? null : new class_9817.class_9818(Either.left(UUID.fromString(holder)));
    }

    @Override
    public String toString() {
        return "mob#" + method_5628();
    }
}
