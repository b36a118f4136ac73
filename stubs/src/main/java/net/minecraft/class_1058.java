// Stand-in for Minecraft's Sprite: a texture used for an item's particles.
package net.minecraft;

public record class_1058(class_2960 texture) {
}
