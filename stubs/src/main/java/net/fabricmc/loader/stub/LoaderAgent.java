// Stand-in for Fabric Loader's Knot launcher (Knot, FabricMixinBootstrap, FabricLauncherBase): a Java
// agent that boots Mixin the way Knot does and runs Mixin's transformer on every class the JVM loads
// outside the JDK and the libraries. A class Mixin fails to transform is not loaded (the load fails
// with a ClassFormatError), its error is printed, and checkFailures() rethrows the first failure.
package net.fabricmc.loader.stub;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class LoaderAgent {
    private static final String[] SKIPPED_PREFIXES = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/",
        "org/spongepowered/", "com/llamalad7/", "org/objectweb/", "org/joml/", "com/google/",
        "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/",
        "net/fabricmc/loader/stub/",
    };

    /**
     * Handed to the JVM in place of a class Mixin failed to transform, so that loading it fails with
     * "ClassFormatError: Incompatible magic value 0 in class file <name>". (An empty array would not
     * do: the JVM takes it as "unchanged".)
     */
    private static final byte[] FAILED_CLASS = new byte[16];

    private static Instrumentation instrumentation;
    private static volatile boolean booted;
    private static Throwable failure;
    private static String failedClass;

    private LoaderAgent() {
    }

    public static void premain(String agentArgs, Instrumentation inst) throws ReflectiveOperationException {
        instrumentation = inst;
        // As Knot does: name the service directly, so Mixin does not try its LaunchWrapper and
        // ModLauncher services first (those fail on a class path without them).
        System.setProperty("mixin.bootstrapService", MixinServiceStubBootstrap.class.getName());
        System.setProperty("mixin.service", MixinServiceStub.class.getName());
        // Mixin offers its transformer factory to MixinServiceStub, which calls install().
        MixinBootstrap.init();
        for (JsonObject mod : FabricLoaderStub.readModJsons()) {
            for (String config : FabricLoaderStub.entries(mod, "mixins", "config")) {
                // Throws MixinInitialisationError when the config is missing or unreadable.
                Mixins.addConfiguration(config);
            }
        }
        MixinExtrasBootstrap.init();
        // The side is always CLIENT here; Knot sets it from the environment the game runs as.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        try {
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mixin failed to enter its INIT and DEFAULT phases", e.getCause());
        }
        booted = true;
    }

    /** Whether premain has booted Mixin, that is whether the JVM was started with -javaagent:stubs.jar. */
    public static boolean isBooted() {
        return booted;
    }

    /** Rethrows the first error Mixin raised while transforming a class, if any. */
    public static synchronized void checkFailures() {
        if (failure != null) {
            throw new IllegalStateException("Mixin failed to transform " + failedClass + ": " + failure, failure);
        }
    }

    static void install(IMixinTransformer transformer) {
        if (instrumentation == null) {
            throw new IllegalStateException("Mixin was booted outside LoaderAgent.premain");
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                    ProtectionDomain protectionDomain, byte[] classfileBuffer) {
                if (loader == null || className == null || classBeingRedefined != null || isSkipped(className)) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(name, name, classfileBuffer);
                    return result != null && result != classfileBuffer ? result : null;
                } catch (Throwable t) {
                    recordFailure(name, t);
                    return FAILED_CLASS;
                }
            }
        });
    }

    private static boolean isSkipped(String className) {
        for (String prefix : SKIPPED_PREFIXES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void recordFailure(String name, Throwable t) {
        if (failure == null) {
            failure = t;
            failedClass = name;
            System.err.println("[Fabric Loader stand-in] Mixin failed to transform " + name
                + "; the class will not load:");
            t.printStackTrace();
        } else {
            System.err.println("[Fabric Loader stand-in] Mixin failed to transform " + name
                + "; the class will not load: " + t);
        }
    }
}
