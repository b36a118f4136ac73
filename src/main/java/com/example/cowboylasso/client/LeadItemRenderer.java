/*
 * Draws held leads from BlockbenchLeadAsset geometry. method_65694 asks the asset for a mesh
 * shaped by the spin motion and the cast's heldAmount. submit then turns each Face into four
 * textured, lit vertices in a buffer for the rope texture. method_65695 supplies an idle HeldPose,
 * and collectVertices exposes the asset's bounds, which LeadItemModel reads once at construction.
 */
package com.example.cowboylasso.client;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10515;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Renders the lead item from the Blockbench rope mesh, submitting each face as
 * explicit textured, lit vertices with the rope texture.
 */
@Environment(EnvType.CLIENT)
public final class LeadItemRenderer implements class_10515<LeadItemRenderer.HeldPose> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("cowboy_lasso", "textures/entity/vanilla_rope.png");

    @Environment(EnvType.CLIENT)
    public record HeldPose(LeadMotion.Snapshot motion, LeadCastMotion.Snapshot cast) {}

    @Override
    public void method_65694(HeldPose pose, class_811 context, class_4587 matrices,
                             class_4597 queue, int light, int overlay, boolean glint) {
        // A null pose draws nothing.
        if (pose == null) return;
        List<Face> mesh = BlockbenchLeadAsset.instance()
                .heldMesh(pose.motion(), pose.cast().heldAmount());
        // An offset of 0.5 on every axis: a vertex at (-0.5, 0, 0.5) is emitted at (0, 0.5, 1).
        submit(mesh, matrices, queue, light, overlay, 0.5f);
    }

    static void submit(List<Face> mesh, class_4587 matrices, class_4597 queue,
                       int light, int overlay, float originOffset) {
        class_4587.class_4665 entry = matrices.method_23760();
        class_4588 vertices = queue.getBuffer(class_1921.method_23576(TEXTURE));
        // Each face becomes one quad, emitted in the order a, b, c, d, with its own UV per corner
        // and the face normal shared by all four.
        for (Face f : mesh) {
            vertex(vertices, entry, f.a, f.normal, f.u0, f.v0, light, overlay, originOffset);
            vertex(vertices, entry, f.b, f.normal, f.u1, f.v1, light, overlay, originOffset);
            vertex(vertices, entry, f.c, f.normal, f.u2, f.v2, light, overlay, originOffset);
            vertex(vertices, entry, f.d, f.normal, f.u3, f.v3, light, overlay, originOffset);
        }
    }

    private static List<Face> mesh(LeadMotion.Snapshot motion) {
        return BlockbenchLeadAsset.instance().mesh(motion);
    }

    private static void vertex(class_4588 out, class_4587.class_4665 matrix, class_243 p,
                               class_243 n, float u, float v, int light, int overlay,
                               float originOffset) {
        // Position and normal go through the same pose entry; the offset is added to the position
        // only.
        out.method_56824(matrix, (float) p.field_1352 + originOffset,
                (float) p.field_1351 + originOffset, (float) p.field_1350 + originOffset)
                .method_39415(-1).method_22913(u, v).method_22922(overlay).method_60803(light)
                .method_60831(matrix, (float) n.field_1352,
                        (float) n.field_1351, (float) n.field_1350);
    }

    public void collectVertices(Consumer<Vector3fc> consumer) {
        BlockbenchLeadAsset.instance().collectBounds(consumer);
    }

    public void collectVertices(Set<Vector3f> vertices) {
        // Copies each vertex, so duplicates collapse by Vector3f value equality.
        BlockbenchLeadAsset.instance().collectBounds(v -> vertices.add(new Vector3f(v)));
    }

    @Override
    public HeldPose method_65695(class_1799 stack) {
        // Default pose for a stack: an idle right-hand spin (leftHand false) and an idle cast.
        return new HeldPose(LeadMotion.Snapshot.idle(false), LeadCastMotion.Snapshot.idle());
    }

    @Environment(EnvType.CLIENT)
    record Face(class_243 a, class_243 b, class_243 c, class_243 d,
                       class_243 normal, boolean dark,
                       float u0, float v0, float u1, float v1,
                       float u2, float v2, float u3, float v3) {}
}
