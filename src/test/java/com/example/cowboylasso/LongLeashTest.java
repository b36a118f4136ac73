/*
 * Drives an integrated session to check the longer leash that a lasso catch leaves on a mob. It
 * covers how far the leash holds before snapping, how the holder is written under STORAGE_KEY and
 * restored on load, when the holder marker is cleared, and that the client's copy keeps the
 * ordinary range. Each test builds a fresh GameSession and closes it afterward.
 */
package com.example.cowboylasso;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.UUID;

import net.minecraft.class_1308;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_9817;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LongLeashTest {
    private final GameSession session = new GameSession();

    @AfterEach
    void stop() {
        session.close();
    }

    /** A mob at z = 12 caught by the lasso; earlier mobs leave the world first. */
    private class_1308 caught() {
        // Removing every mob first leaves the new mob at z = 12 as the only target in the lasso's
        // path, so one test can call caught() more than once.
        for (var entity : session.game.getWorld().method_18112()) {
            if (entity instanceof class_1308) session.game.getWorld().removeEntity(entity.method_5628());
        }
        class_1308 mob = session.mob(12.0);
        // A 40-tick hold is the full charge, which reaches the mob 12 blocks ahead.
        session.spin(40);
        session.flyOut();
        assertSame(session.player, mob.method_60952());
        return mob;
    }

    /** Moves the player to z on the client and ticks once. */
    private void walkTo(double z) {
        session.clientPlayer.method_33574(new class_243(0.0, 0.0, z));
        session.ticks(1);
    }

    private static UUID marker(Object mob) {
        return ((LassoLeashAccess) mob).cowboyLasso$getLongLeadHolder();
    }

    private class_1308 load(class_2487 nbt) {
        class_1308 mob = class_1308.TYPE.create(session.game.getWorld());
        mob.method_5651(nbt);
        return mob;
    }

    @Test
    void lassoedMobHoldsPastTenAndSnapsPastTwentyNine() {
        class_1308 mob = caught();
        // The mob stays at z = 12, so z = -16 puts the player 28 away, still within 29, and z =
        // -17.5 puts it 29.5 away, past 29, where the leash snaps.
        walkTo(-16.0);
        assertSame(session.player, mob.method_60952());
        walkTo(-17.5);
        assertNull(mob.method_60952());
    }

    @Test
    void longLeadSurvivesSaveAndLoad() {
        class_1308 mob = caught();
        // The saved data holds the holder's UUID as a string under STORAGE_KEY.
        class_2487 nbt = mob.method_5647(new class_2487());
        assertEquals(session.player.method_5667().toString(), nbt.method_10558(LassoLeashRange.STORAGE_KEY));
        session.game.getWorld().removeEntity(mob.method_5628());
        class_1308 loaded = load(nbt);
        session.game.getWorld().method_8649(loaded);
        // One tick lets the reloaded mob resolve its leash holder before the checks.
        session.ticks(1);
        assertSame(session.player, loaded.method_60952());
        assertEquals(session.player.method_5667(), LassoLeashRange.savedHolder(loaded));
        // Walking 28 away again shows that the reloaded mob kept the long range, not only the
        // holder.
        walkTo(-16.0);
        assertSame(session.player, loaded.method_60952());
    }

    @Test
    void otherLeashesAndDetachesKeepTheVanillaRange() {
        class_1308 plain = session.mob(12.0);
        // An ordinary leash to the player snaps within one tick because the mob is 12 away, past
        // 10.
        plain.method_60964(session.player, true);
        session.ticks(1);
        assertNull(plain.method_60952(), "an ordinary leash snaps past 10");

        class_1308 mob = caught();
        // Leashing the caught mob to another mob clears its marker.
        mob.method_60964(session.mob(14.0), true);
        assertNull(marker(mob), "re-leashed to another holder");

        class_1308 other = caught();
        // Detaching the caught mob's leash also clears the marker.
        class_9817.method_60959(other, true, false);
        assertNull(marker(other), "detached");
    }

    @Test
    void loadKeepsOnlyAWellFormedHolderTheLeashStillNames() {
        class_2487 nbt = caught().method_5647(new class_2487());
        // Overwriting the leash entry with a random UUID makes the saved holder disagree with the
        // leash, so the load keeps no marker.
        nbt.method_10582("leash", UUID.randomUUID().toString());
        assertNull(marker(load(nbt)), "leash now names another player");

        class_2487 bad = caught().method_5647(new class_2487());
        // A holder string that is not a UUID must not make the load throw, and the load leaves no
        // marker.
        bad.method_10582(LassoLeashRange.STORAGE_KEY, "not-a-uuid");
        class_1308 loaded = assertDoesNotThrow(() -> load(bad));
        assertNull(marker(loaded));
        // The leash itself still loads and names the player, read from the left side of its
        // Either.
        assertEquals(session.player.method_5667(), loaded.method_60955().field_52218.left().orElseThrow());
    }

    @Test
    void clientCopyAlwaysSnapsAtTen() {
        class_1308 mob = caught();
        // The client world's copy of the caught mob is looked up by the entity id.
        var copy = session.client.field_1687.method_8469(mob.method_5628());
        ((LassoLeashAccess) copy).cowboyLasso$setLongLeadHolder(session.player.method_5667());
        // The client copy is given the same marker by hand, yet its snapping distance stays 10
        // while the server mob's is 29, so the marker alone does not lengthen a client leash.
        assertEquals(29.0, LassoLeashRange.snappingDistance(mob));
        assertEquals(10.0, LassoLeashRange.snappingDistance((class_9817) copy));
    }
}
