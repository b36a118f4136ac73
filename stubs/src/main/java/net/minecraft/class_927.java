// Stand-in for Minecraft's MobEntityRenderer: a mob drawn as one box.
package net.minecraft;

import java.util.List;

public class class_927 extends class_922<class_1308, class_10426, class_583<class_10426>> {
    public class_927(class_5617.class_5618 context) {
        super(context, new class_583<>(List.of(new class_630(new class_5603(0, 10, 0), -7, -4, -7, 14, 14, 14))));
    }

    @Override
    public class_10426 method_55269() {
        return new class_10426();
    }

    @Override
    protected class_2960 getTexture(class_10426 state) {
        return class_2960.method_60656("textures/entity/mob.png");
    }
}
