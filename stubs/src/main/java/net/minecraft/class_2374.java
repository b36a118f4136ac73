// Stand-in for Minecraft's Position: a point with x, y and z.
package net.minecraft;

public interface class_2374 {
    double getX();

    double getY();

    double getZ();
}
