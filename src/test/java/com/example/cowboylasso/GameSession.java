package com.example.cowboylasso;

import com.example.cowboylasso.entity.ThrownLeadEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.server.integrated.IntegratedServer;

/**
 * One integrated session of the stand-in game with the mod loaded: a player at the origin looking
 * along +z, 8 degrees down, with three leads in the selected hotbar slot.
 */
public final class GameSession implements AutoCloseable {
    public final IntegratedServer game = IntegratedServer.launch();
    public final class_310 client = game.getClient();
    public final class_3222 player = game.getPlayer();
    public final class_746 clientPlayer = client.field_1724;

    public GameSession() {
        // Slot 0 gets three leads. The lead count read by leads() starts at 3, drops to 2 after a
        // catch and stays 3 when the lead comes back.
        game.give(0, new class_1799(class_1802.field_8719, 3));
        // Yaw 0 faces +z and pitch 8 looks down. The launch velocity test repeats these two
        // angles.
        clientPlayer.refreshPositionAndAngles(class_243.field_1353, 0.0F, 8.0F);
        // One tick lets the pose take effect before any test step runs.
        ticks(1);
    }

    public class_1308 mob(double z) {
        class_1308 mob = class_1308.TYPE.create(game.getWorld());
        // Spawned on the x = 0 line the player faces, so a mob at z = 12 lies in the throw's path.
        mob.refreshPositionAndAngles(new class_243(0.0, 0.0, z), 0.0F, 0.0F);
        game.getWorld().method_8649(mob);
        return mob;
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) game.tickSession();
    }

    /** Presses the use key, holds it for the given ticks and lets go. */
    public void spin(int holdTicks) {
        client.method_1583();
        ticks(holdTicks);
        client.releaseUseKey();
    }

    public ThrownLeadEntity thrownLead() {
        return thrownLead(game.getWorld());
    }

    /** The client world's copy of the thrown lead. */
    public ThrownLeadEntity clientLead() {
        return thrownLead(client.field_1687);
    }

    /**
     * Gives the first thrown lead found, or null, which flyOut() reads as the lead being gone.
     */
    private static ThrownLeadEntity thrownLead(class_1937 world) {
        for (class_1297 entity : world.method_18112()) {
            if (entity instanceof ThrownLeadEntity lead) return lead;
        }
        return null;
    }

    /** Ticks until the thrown lead is gone; returns the ticks it took. */
    public int flyOut() {
        int ticks = 0;
        // The 200-tick cap stops a lead that never leaves from hanging the test; the result is
        // then 200.
        while (thrownLead() != null && ticks < 200) {
            ticks(1);
            ticks++;
        }
        return ticks;
    }

    public int leads() {
        // Reads the server inventory's slot 0, not the selected slot.
        return player.method_31548().main[0].getCount();
    }

    @Override
    public void close() {
        game.stop();
    }
}
