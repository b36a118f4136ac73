/*
 * Checks the rope geometry without a game session. The held-lead mesh for the left hand must
 * mirror the right hand's face by face, with corners b and d and their UVs swapped. A hanging
 * rope's sag is capped at a fifth of its chord, a zero-length rope has no faces, and every face's
 * normal points outward and agrees with its winding.
 */
package com.example.cowboylasso.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class BlockbenchRopeMeshTest {
    private static final class_243 ZERO = class_243.field_1353;

    private static void assertMirrored(class_243 right, class_243 left) {
        // Mirroring negates x and keeps y and z, and the left point must lie within 1e-6 of the
        // mirrored right point.
        assertEquals(0.0, left.method_1022(new class_243(-right.field_1352, right.field_1351, right.field_1350)), 1e-6);
    }

    @Test
    void leftHandMeshMirrorsTheRight() {
        // Both meshes come from the same snapshot values except the third, which selects the left
        // hand.
        List<LeadItemRenderer.Face> right = BlockbenchLeadAsset.instance().mesh(new LeadMotion.Snapshot(1.3F, 0.8F, false));
        List<LeadItemRenderer.Face> left = BlockbenchLeadAsset.instance().mesh(new LeadMotion.Snapshot(1.3F, 0.8F, true));
        assertEquals(right.size(), left.size());
        for (int i = 0; i < right.size(); i++) {
            LeadItemRenderer.Face r = right.get(i), l = left.get(i);
            // Mirroring reverses the winding, so corners b and d trade places, with their UVs.
            assertMirrored(r.a(), l.a());
            assertMirrored(r.d(), l.b());
            assertMirrored(r.c(), l.c());
            assertMirrored(r.b(), l.d());
            assertMirrored(r.normal(), l.normal());
            // The UV pairs of corners b and d (u1/v1 and u3/v3) trade places along with those
            // corners, while a and c keep theirs.
            assertArrayEquals(new float[] {r.u0(), r.v0(), r.u3(), r.v3(), r.u2(), r.v2(), r.u1(), r.v1()},
                    new float[] {l.u0(), l.v0(), l.u1(), l.v1(), l.u2(), l.v2(), l.u3(), l.v3()});
        }
    }

    @Test
    void sagIsCappedAtAFifthOfTheChordAndZeroLengthHasNoFaces() {
        BlockbenchRopeMesh.Profile profile = BlockbenchRopeMesh.profile();
        // The chord is 2 blocks long and level, so a sag capped at a fifth of the chord puts the
        // lowest centre point at y = -0.4.
        double lowest = BlockbenchRopeMesh.mesh(ZERO, new class_243(2.0, 0.0, 0.0), 5.0F, 0.0F).stream()
                .flatMap(f -> List.of(f.a(), f.b(), f.c(), f.d()).stream()).mapToDouble(p -> p.field_1351).min().orElseThrow();
        // The tolerance is the larger cross-section size, since the lowest vertex lies on the
        // rope's surface, not on its centre line.
        assertEquals(-0.4, lowest, Math.max(profile.width(), profile.depth()));
        class_243 point = new class_243(1.0, 2.0, 3.0);
        // Equal end points give an empty face list.
        assertTrue(BlockbenchRopeMesh.mesh(point, point, 0.3F, 0.0F).isEmpty());
    }

    @Test
    void faceNormalsPointAwayFromTheCentreLine() {
        // middle is the midpoint of a straight rope from the origin to to, and it serves as the
        // reference point for each face's outward direction.
        class_243 to = new class_243(1.5, 1.0, -2.0), middle = to.method_1021(0.5);
        List<LeadItemRenderer.Face> faces = BlockbenchRopeMesh.mesh(ZERO, to, 0.0F, 0.0F);
        assertFalse(faces.isEmpty());
        for (LeadItemRenderer.Face f : faces) {
            // Averaging the four corners gives the centre of the face.
            class_243 centre = f.a().method_1019(f.b()).method_1019(f.c()).method_1019(f.d()).method_1021(0.25);
            // On a straight rope a side normal is square to the line, so this reads its outward part.
            assertTrue(f.normal().method_1026(centre.method_1020(middle)) > 1e-4);
            // The winding agrees with the normal.
            assertTrue(f.normal().method_1026(f.b().method_1020(f.a()).method_1036(f.c().method_1020(f.a()))) > 0.0);
        }
    }
}
