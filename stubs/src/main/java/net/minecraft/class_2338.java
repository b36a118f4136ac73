// Stand-in for Minecraft's BlockPos: integer block coordinates.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public static class_2338 method_49638(class_2374 pos) {
        return new class_2338((int) Math.floor(pos.getX()), (int) Math.floor(pos.getY()), (int) Math.floor(pos.getZ()));
    }
}
