// Stand-in for Minecraft's BakedModelManager: the item models a resource reload uploads.
package net.minecraft;

import java.util.Map;

public class class_1092 {
    private Map<class_2960, class_10439> field_55472 = Map.of();

    public void method_18179(class_7779 bakingResult, class_3695 profiler) {
        this.field_55472 = bakingResult.itemModels();
    }

    public class_10439 getItemModel(class_2960 id) {
        class_10439 model = field_55472.get(id);
        // Unknown ids fill nothing here; Minecraft falls back to its missing model.
        return model != null ? model : (state, stack, resolver, mode, world, user, seed) -> { };
    }

    public record class_7779(Map<class_2960, class_10439> itemModels) {
    }
}
