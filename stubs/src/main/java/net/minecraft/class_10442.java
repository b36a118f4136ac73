// Stand-in for Minecraft's ItemModelManager: fills an item render state from the stack's item model.
package net.minecraft;

public class class_10442 {
    private final class_1092 bakedModelManager;

    public class_10442(class_1092 bakedModelManager) {
        this.bakedModelManager = bakedModelManager;
    }

    public void update(class_10444 state, class_1799 stack, class_811 mode, boolean leftHanded, class_1309 entity) {
        state.clear();
        state.mode = mode;
        state.leftHand = leftHanded;
        if (stack.method_7960()) return;
        class_1937 world = entity == null ? null : entity.method_37908();
        int seed = entity == null ? 0 : entity.method_5628() + mode.ordinal();
        // Looked up by item id here; Minecraft uses the stack's item model component.
        bakedModelManager.getItemModel(stack.getItem().id())
                .method_65584(state, stack, this, mode, world instanceof class_638 client ? client : null, entity, seed);
    }
}
