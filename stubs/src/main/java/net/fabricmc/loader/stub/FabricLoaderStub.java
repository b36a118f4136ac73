// Stand-in for Fabric Loader's FabricLoaderImpl and EntrypointUtils: reads every fabric.mod.json on
// the class path and runs the mods' "main" entrypoints, then their "client" entrypoints, once.
package net.fabricmc.loader.stub;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoaderStub {
    private static final List<String> modIds = new ArrayList<>();
    /** Ids of the mods found by start(), in class path order. */
    public static final List<String> MOD_IDS = Collections.unmodifiableList(modIds);

    private static boolean started;
    private static Throwable startFailure;

    private FabricLoaderStub() {
    }

    /**
     * Loads the mods and runs their entrypoints; later calls do nothing but rethrow a failure. Fails
     * if Mixin is not running (no -javaagent:stubs.jar) or failed to transform a class.
     */
    public static synchronized void start() {
        if (startFailure != null) {
            throw new IllegalStateException("Fabric Loader stand-in failed to start earlier", startFailure);
        }
        if (started) {
            LoaderAgent.checkFailures();
            return;
        }
        started = true;
        try {
            if (!LoaderAgent.isBooted()) {
                throw new IllegalStateException(
                    "Mixin is not running: start the JVM with -javaagent:<path to stubs.jar>");
            }
            LoaderAgent.checkFailures();
            List<JsonObject> mods = readModJsons();
            // Duplicate ids and declared dependencies are not checked here, though Fabric Loader
            // refuses to start on them.
            for (JsonObject mod : mods) {
                modIds.add(modId(mod));
            }
            // The first entrypoint that throws stops the rest; Fabric Loader runs them all and
            // then throws.
            for (JsonObject mod : mods) {
                for (String value : entrypoints(mod, "main")) {
                    instantiate(mod, "main", value, ModInitializer.class).onInitialize();
                }
            }
            for (JsonObject mod : mods) {
                for (String value : entrypoints(mod, "client")) {
                    instantiate(mod, "client", value, ClientModInitializer.class).onInitializeClient();
                }
            }
            LoaderAgent.checkFailures();
        } catch (RuntimeException | Error e) {
            startFailure = e;
            throw e;
        }
    }

    private static <T> T instantiate(JsonObject mod, String stage, String value, Class<T> type) {
        try {
            // Only class names work here; Fabric Loader also takes "Class::member" values.
            Class<?> c = Class.forName(value, true, ClassLoader.getSystemClassLoader());
            return type.cast(c.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Could not create entrypoint '" + stage + "' of mod '"
                + modId(mod) + "' at '" + value + "'", e);
        }
    }

    static List<JsonObject> readModJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                } catch (RuntimeException e) {
                    throw new IllegalStateException("Could not read " + url, e);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    static String modId(JsonObject mod) {
        JsonElement id = mod.get("id");
        return id != null ? id.getAsString() : "<no id>";
    }

    private static List<String> entrypoints(JsonObject mod, String stage) {
        JsonElement entrypoints = mod.get("entrypoints");
        return entrypoints != null ? entries(entrypoints.getAsJsonObject(), stage, "value") : List.of();
    }

    /**
     * The entries of the array {@code member} of {@code json}, each a string or an object naming the
     * entry under {@code key}; objects with "environment": "server" are left out, the game being a client.
     */
    static List<String> entries(JsonObject json, String member, String key) {
        List<String> entries = new ArrayList<>();
        JsonElement array = json.get(member);
        if (array == null) {
            return entries;
        }
        for (JsonElement entry : array.getAsJsonArray()) {
            if (entry.isJsonObject()) {
                JsonObject object = entry.getAsJsonObject();
                JsonElement environment = object.get("environment");
                if (environment == null || !environment.getAsString().equals("server")) {
                    entries.add(object.get(key).getAsString());
                }
            } else {
                entries.add(entry.getAsString());
            }
        }
        return entries;
    }
}
