// An example host run of the stand-in game with the mod loaded (the JVM started with
// -javaagent:stubs.jar). It puts a player holding leads and a leashable mob in front of it, then
// plays a spin, throw and catch through the client's use key and prints what happened. The mod's
// own state is read through reflection, as the host does not link against the mod.
// Arguments: HOLD_TICKS MOB_DISTANCE [--pitch=DEGREES] [--block] [--vanilla]
package example;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.stub.FabricLoaderStub;
import net.minecraft.class_1007;
import net.minecraft.class_10444;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5498;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.server.integrated.IntegratedServer;

public final class LassoExample {
    private static IntegratedServer game;
    private static class_310 client;
    private static class_3222 player;

    private LassoExample() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        int hold = args.length > 0 ? Integer.parseInt(args[0]) : 40;
        double distance = args.length > 1 ? Double.parseDouble(args[1]) : 12.0;
        List<String> options = Arrays.asList(args);
        float pitch = options.stream().filter(a -> a.startsWith("--pitch=")).findFirst()
                .map(a -> Float.parseFloat(a.substring(8))).orElse(8.0F);

        game = IntegratedServer.launch();
        client = game.getClient();
        player = game.getPlayer();
        var leadType = class_7923.field_41177.get(class_2960.method_60655("cowboy_lasso", "thrown_lead"));
        System.out.println("Mods loaded: " + FabricLoaderStub.MOD_IDS + "; cowboy_lasso:thrown_lead registered: "
                + (leadType != null) + ", its renderer registered: " + EntityRendererRegistry.factories().containsKey(leadType));

        game.give(0, new class_1799(class_1802.field_8719, 3));
        game.give(1, new class_1799(class_1802.STICK, 1));
        client.field_1724.refreshPositionAndAngles(class_243.field_1353, 0.0F, pitch);
        class_1308 mob = class_1308.TYPE.create(game.getWorld());
        mob.refreshPositionAndAngles(new class_243(0.0, 0.0, 2.0), 0.0F, 0.0F);
        game.getWorld().method_8649(mob);
        game.tickSession();
        client.method_1583();
        System.out.println("Mob 2 blocks ahead, crosshair " + client.field_1765.method_17783() + ": spin "
                + (client.field_1724.method_6115() ? "started" : "refused"));
        client.releaseUseKey();
        mob.refreshPositionAndAngles(new class_243(0.0, 0.0, distance), 0.0F, 0.0F);
        if (options.contains("--block")) {
            for (int y = 0; y < 4; y++) game.getWorld().setBlockSolid(new class_2338(-1, y, (int) (distance / 2)), true);
            for (int y = 0; y < 4; y++) game.getWorld().setBlockSolid(new class_2338(0, y, (int) (distance / 2)), true);
            System.out.println("Blocks placed " + (int) (distance / 2) + " blocks ahead");
        }
        game.tickSession();

        if (options.contains("--vanilla")) {
            mob.method_60964(player, true);
            System.out.println("Mob leashed the vanilla way to " + mob.method_60952());
        } else {
            throwLead(hold, mob);
        }
        if (mob.method_60952() != player) return;
        game.tickSession();
        if (mob.method_60952() != player) {
            System.out.printf("The leash broke at once, %.1f blocks from the player%n", mob.method_19538().method_1022(player.method_19538()));
            return;
        }
        client.field_1690.setPerspective(class_5498.field_26665);
        System.out.println("Frame with the leash: " + client.render(0.5F).quadCounts());
        mob = saveAndLoad(mob);
        walkAway(mob);
        drawItems();
    }

    private static void throwLead(int hold, class_1308 mob) throws ReflectiveOperationException {
        int swings = client.field_1724.swingCount, resets = client.field_1773.firstPersonRenderer.equipResets;
        client.method_1583();
        System.out.println("Use key pressed, crosshair " + client.field_1765.method_17783() + ": spin "
                + (client.field_1724.method_6115() ? "started" : "refused") + ", hand swung: " + (client.field_1724.swingCount > swings)
                + ", equip reset: " + (client.field_1773.firstPersonRenderer.equipResets > resets));
        for (int tick = 1; tick <= hold; tick++) {
            game.tickSession();
            if (tick % 10 == 0 || tick == hold) {
                Object motion = call("com.example.cowboylasso.client.LeadMotion", "sample", client.field_1724, class_1306.field_6183);
                client.field_1690.setPerspective(class_5498.field_26664);
                var firstPerson = client.render(0.5F).quadCounts();
                client.field_1690.setPerspective(class_5498.field_26665);
                client.render(0.5F);
                System.out.printf("Held %d ticks: spin amount %.2f, engagement %.2f, raised arm pitch %.2f, held lead %s%n", tick,
                        (float) call(motion, "spinAmount"), (float) call(motion, "engagement"), rightArmPitch(), firstPerson);
            }
        }
        client.releaseUseKey();
        class_1297 lead = thrownLead();
        System.out.println(lead == null ? "Released: nothing thrown" : String.format("Released: lead thrown at %.3f blocks/tick", lead.method_18798().method_1033()));
        int ticks = 0;
        boolean returning = false;
        while (lead != null && !lead.method_31481() && ticks < 200) {
            game.tickSession();
            ticks++;
            if (ticks == 1) {
                System.out.println("Cast in flight on the client: " + call("com.example.cowboylasso.client.LeadCastMotion", "hasActiveCast", client.field_1724));
                client.field_1690.setPerspective(class_5498.field_26665);
                System.out.println("Frame in flight: " + client.render(0.5F).quadCounts());
            }
            returning = !lead.method_31481() && (boolean) call(lead, "isReturning") || returning && lead.method_31481();
        }
        String outcome = mob.method_60952() == player ? "caught the mob" : returning ? "returned to the hand" : "discarded";
        System.out.println(lead == null ? "" : "Flight: " + ticks + " ticks, " + outcome + "; leads left: "
                + player.method_5998(class_1268.field_5808).getCount() + "; mob's leash holder: " + mob.method_60952());
    }

    private static class_1308 saveAndLoad(class_1308 mob) throws ReflectiveOperationException {
        class_2487 saved = mob.method_5647(new class_2487());
        game.getWorld().removeEntity(mob.method_5628());
        class_1308 loaded = class_1308.TYPE.create(game.getWorld());
        loaded.method_5651(saved);
        game.getWorld().method_8649(loaded);
        System.out.println("Saved and loaded the mob: " + saved);
        int ticks = 0;
        while (loaded.method_60952() != player && ticks++ < 5) game.tickSession();
        System.out.println("Leash re-attached to " + loaded.method_60952() + " after " + ticks + " tick(s); long lead marked for "
                + call(loaded, "cowboyLasso$getLongLeadHolder"));
        return loaded;
    }

    private static void walkAway(class_1308 mob) {
        for (int step = 0; step < 60 && mob.method_60952() == player; step++) {
            client.field_1724.method_33574(client.field_1724.method_19538().method_1031(0.0, 0.0, -1.0));
            game.tickSession();
        }
        System.out.printf("Walking away, the leash broke at %.1f blocks%n", client.field_1724.method_19538().method_1022(mob.method_19538()));
    }

    private static void drawItems() {
        for (class_1799 stack : List.of(new class_1799(class_1802.field_8719, 1), new class_1799(class_1802.STICK, 1))) {
            for (class_811 mode : List.of(class_811.field_4317, class_811.field_4318)) {
                class_10444 state = new class_10444();
                client.itemModelManager.update(state, stack, mode, false, null);
                class_4597.class_4598 out = new class_4597.class_4598();
                state.render(new class_4587(), out, 0, 0);
                System.out.println(stack.getItem() + " drawn in " + mode + ": " + out.quadCounts());
            }
        }
    }

    private static float rightArmPitch() {
        return ((class_1007) client.entityRenderDispatcher.method_3953(client.field_1724)).method_4038().field_3401.field_3654;
    }

    private static class_1297 thrownLead() {
        for (class_1297 entity : game.getWorld().method_18112()) {
            if (entity.getType().toString().equals("cowboy_lasso:thrown_lead")) return entity;
        }
        return null;
    }

    private static Object call(Object target, String name, Object... args) throws ReflectiveOperationException {
        boolean isStatic = target instanceof String;
        Class<?> type = isStatic ? Class.forName((String) target) : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && (args.length == 0 || method.getParameterTypes()[0].isInstance(args[0]))) {
                return method.invoke(isStatic ? null : target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
