// Stand-in for Minecraft's EntityRendererFactory: makes a renderer from the dispatcher's context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T, ?> create(class_5618 context);

    record class_5618(class_898 dispatcher, class_10442 itemModelManager) {
    }
}
