// Stand-in for Minecraft's BlockHitResult: a block face hit, or a miss.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;

    public class_3965(class_243 pos, class_2338 blockPos) {
        super(pos);
        this.blockPos = blockPos;
    }

    public static class_3965 miss(class_243 pos) {
        return new class_3965(pos, null);
    }

    @Override
    public class_240 method_17783() {
        return blockPos == null ? class_240.field_1333 : class_240.field_1332;
    }
}
