// Stand-in for Minecraft's BakedQuad: four corners in model space (0..1) with their uv.
package net.minecraft;

public record class_777(float[] positions, float[] uvs) {
}
