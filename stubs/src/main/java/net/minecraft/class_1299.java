// Stand-in for Minecraft's EntityType: a factory and the size of one kind of entity.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    private final float width;
    private final float height;
    private final class_5321<class_1299<?>> key;

    private class_1299(class_4049<T> factory, float width, float height, class_5321<class_1299<?>> key) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.key = key;
    }

    public T create(class_1937 world) {
        return factory.create(this, world);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @Override
    public String toString() {
        return key == null ? "entity" : key.value().toString();
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static final class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        /**
         * The spawn group is dropped here; Minecraft's builder keeps it for the built type.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * This setter and the ones up to the build step change nothing here; Minecraft's builder
         * stores each setting on the type.
         */
        public class_1300<T> method_27299(int maxTrackingRange) {
            return this;
        }

        public class_1300<T> method_27300(int trackingTickInterval) {
            return this;
        }

        public class_1300<T> method_5904() {
            return this;
        }

        public class_1300<T> method_5901() {
            return this;
        }

        public class_1300<T> method_63006() {
            return this;
        }

        public class_1299<T> method_5905(class_5321<class_1299<?>> registryKey) {
            return new class_1299<>(factory, width, height, registryKey);
        }
    }
}
