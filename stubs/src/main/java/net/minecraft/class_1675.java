// Stand-in for Minecraft's ProjectileUtil: the nearest entity a segment passes through.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {
    }

    public static class_3966 method_37226(class_1937 world, class_1297 entity, class_243 min, class_243 max,
            class_238 box, Predicate<class_1297> predicate, float margin) {
        class_1297 nearest = null;
        class_243 nearestPos = null;
        for (class_1297 candidate : world.getOtherEntities(entity, box)) {
            if (!predicate.test(candidate)) continue;
            class_243 hit = candidate.method_5829().method_1014(margin).raycast(min, max).orElse(null);
            if (hit != null && (nearestPos == null || hit.method_1025(min) < nearestPos.method_1025(min))) {
                nearest = candidate;
                nearestPos = hit;
            }
        }
        return nearest == null ? null : new class_3966(nearest, nearestPos);
    }
}
