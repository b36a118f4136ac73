/*
 * Reads the rope cuboids listed directly under the tail_upper group of a Blockbench JSON asset
 * once, lazily through Holder, and sorts them into rows of equal height. It then stretches those
 * rows into a quad strip along a sagging path between two points. mesh samples the path, builds a
 * cross-section ring at each sample, and emits side, edge and end-cap quads whose UVs come from
 * the template rows. renderLeash turns those quads into textured vertices, blending light values
 * along the leash. Loading fails unless every row has the same column count.
 */
package com.example.cowboylasso.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_765;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Extends the Blockbench rope strip between two endpoints. Each voxel keeps its authored six-face
 * UV rectangles; only the longitudinal span is subdivided and the whole strip follows a sagging
 * curve with optional ambient motion.
 */
@Environment(EnvType.CLIENT)
public final class BlockbenchRopeMesh {
	private static final class_2960 TEXTURE = class_2960.method_60655("cowboy_lasso", "textures/entity/vanilla_rope.png");
	private static final String[] SIDES = {"south", "north", "west", "east", "up", "down"};
	/**
	 * Upper bound on path segments; since the count is always a multiple of COLOR_BANDS, a band
	 * holds at most 384 / 24 = 16 segments.
	 */
	private static final int MAX_SEGMENTS = 384;
	/**
	 * The strip is split into this many bands, and each band reuses one template row's UVs, chosen
	 * by colorBand.
	 */
	private static final int COLOR_BANDS = 24;

	/**
	 * Width and depth span the whole template in blocks; step is the height of the first sorted
	 * voxel and serves as the target length of one path segment; sourceCubes lists voxel names in
	 * sorted order.
	 */
	@Environment(EnvType.CLIENT)
	public record Profile(double width, double depth, double step, int columns, int rows, List<String> sourceCubes) {}

	@Environment(EnvType.CLIENT)
	private record Uv(float u0, float v0, float u1, float v1) {}

	@Environment(EnvType.CLIENT)
	private record Voxel(String name, class_243 from, class_243 to, Uv[] uv) {}

	@Environment(EnvType.CLIENT)
	private record Template(Profile profile, List<List<Voxel>> rows) {}

	/**
	 * The asset is parsed on the first call to profile() or mesh, and a parse failure then
	 * surfaces as an error from class initialization.
	 */
	@Environment(EnvType.CLIENT)
	private static final class Holder { private static final Template TEMPLATE = readTemplate(); }

	private BlockbenchRopeMesh() {}

	public static Profile profile() { return Holder.TEMPLATE.profile; }

	/**
	 * Public entry point with ambient sway enabled; coincident endpoints return an empty list.
	 */
	public static List<LeadItemRenderer.Face> mesh(class_243 from, class_243 to, float requestedSag, float animationTime) {
		return mesh(from, to, requestedSag, animationTime, true);
	}

	/**
	 * Builds a lead mesh from the origin to the given offset. The sag is deterministic and shrinks
	 * as the lead is stretched beyond five blocks.
	 */
	public static List<LeadItemRenderer.Face> attachedMesh(class_243 leashOffset, boolean playerCarrier) {
		// span uses only the field_1352 and field_1350 components. Example: a carrier offset of
		// length 7.5 with span 3 gives reachRatio 0.5 and sag min(0.38, 0.3) * 0.6 = 0.18.
		double span = Math.hypot(leashOffset.field_1352, leashOffset.field_1350);
		double reachRatio = Math.clamp((leashOffset.method_1033() - 5.0) / 5.0, 0.0, 1.0);
		float sag = (float) (Math.min(0.38, span * (playerCarrier ? 0.1 : 0.07))
				* (1.0 - 0.8 * reachRatio));
		// Attached leads pass no motion, so the mesh depends only on the offset.
		return mesh(class_243.field_1353, leashOffset, sag, 0.0F, false);
	}

	private static List<LeadItemRenderer.Face> mesh(class_243 from, class_243 to, float requestedSag, float animationTime,
			boolean ambientMotion) {
		class_243 leashChord = to.method_1020(from);
		double geometricLength = leashChord.method_1033();
		// Returning early here also keeps unit(leashChord) from dividing by zero.
		if (geometricLength < 1.0E-6) return List.of();
		if (!Double.isFinite(geometricLength) || !Float.isFinite(requestedSag)
				|| !Float.isFinite(animationTime)) throw new IllegalArgumentException("Non-finite rope path");
		Template template = Holder.TEMPLATE;
		Profile p = template.profile;
		// Segments are sized to about one template step each, rounded up to whole bands: with step
		// 0.125 and a 6-block chord, ceil(6 / 3) = 2 per band, so 48 segments; the clamp keeps the
		// total between 24 and 384.
		int localSegments = Math.clamp((int) Math.ceil(geometricLength / (p.step * COLOR_BANDS)), 1, MAX_SEGMENTS / COLOR_BANDS);
		int segments = COLOR_BANDS * localSegments;
		// Sag is capped at a fifth of the chord length, so a 2-block lead droops at most 0.4.
		double sag = Math.clamp(requestedSag, 0.0, geometricLength * 0.2);
		class_243 tangent = unit(leashChord);
		class_243 side = tangent.method_1036(new class_243(0, 1, 0));
		// If the derived side axis is too short to normalize, a fixed (1, 0, 0) axis replaces it.
		if (side.method_1027() < 1.0E-8) side = new class_243(1, 0, 0);
		side = unit(side);
		class_243[] path = new class_243[segments + 1];
		for (int s = 0; s <= segments; s++) {
			double u = (double) s / segments;
			// curve is 0 at both ends and 1 at the midpoint (16 * 0.25 * 0.25 = 1), so the sway
			// stays pinned at the endpoints.
			double curve = 16.0 * u * u * (1.0 - u) * (1.0 - u);
			// The wave travels along the rope as animationTime grows; its peak amplitude is sag *
			// 0.12, capped at 0.07.
			double wave = ambientMotion ? Math.sin(animationTime * 0.32 - u * Math.PI * 2.0) * Math.min(0.07, sag * 0.12) * curve : 0.0;
			// The drop 4 * sag * u * (1 - u) is zero at both ends and reaches exactly sag at u =
			// 0.5.
			path[s] = from.method_35590(to, u).method_1031(0.0, -4.0 * sag * u * (1.0 - u), 0.0).method_1019(side.method_1021(wave));
		}
		class_243[][][] ring = new class_243[segments + 1][p.columns + 1][2];
		class_243 binormal = side;
		for (int s = 0; s <= segments; s++) {
			// The local tangent spans the neighbouring samples, falling back to a one-sided
			// difference at the first and last sample.
			class_243 t = unit(path[Math.min(segments, s + 1)].method_1020(path[Math.max(0, s - 1)]));
			// binormal is carried over from the previous ring and re-orthogonalized against the
			// new tangent, so the cross-section does not flip between rings.
			binormal = unit(binormal.method_1020(t.method_1021(binormal.method_1026(t))));
			class_243 depth = unit(binormal.method_1036(t));
			for (int c = 0; c <= p.columns; c++) {
				// Columns are evenly spaced and centered on the path: width 0.25 with 2 columns
				// gives offsets -0.125, 0 and 0.125.
				double ox = -p.width / 2.0 + c * p.width / p.columns;
				for (int z = 0; z < 2; z++) {
					// z index 0 is the back layer and 1 the front, each half the depth from the
					// path.
					double oz = (z == 0 ? -0.5 : 0.5) * p.depth;
					ring[s][c][z] = path[s].method_1019(binormal.method_1021(ox)).method_1019(depth.method_1021(oz));
				}
			}
		}
		// Capacity equals the exact face count: two faces per column plus two edge faces per
		// segment, then two caps per column.
		List<LeadItemRenderer.Face> out = new ArrayList<>(segments * (2 * p.columns + 2) + 2 * p.columns);
		for (int s = 0; s < segments; s++) {
			// Integer division makes all localSegments segments of one band share a template row.
			List<Voxel> row = colorBand(template, s / localSegments);
			class_243[][] a = ring[s]; class_243[][] b = ring[s + 1];
			// bend lies on the centerline and is the interior reference that face uses to orient
			// normals outward.
			class_243 bend = path[s].method_35590(path[s + 1], 0.5);
			for (int c = 0; c < p.columns; c++) {
				Uv[] uv = row.get(c).uv;
				face(out, a[c][1], a[c + 1][1], b[c + 1][1], b[c][1], uv[0], bend); // +Z
				face(out, a[c][0], b[c][0], b[c + 1][0], a[c + 1][0], uv[1], bend); // -Z
			}
			// Only the outermost columns get side faces; inner column boundaries stay open.
			face(out, a[0][0], a[0][1], b[0][1], b[0][0], row.getFirst().uv[2], bend); // -X outer edge
			face(out, a[p.columns][0], b[p.columns][0], b[p.columns][1], a[p.columns][1], row.getLast().uv[3], bend);
		}
		for (int c = 0; c < p.columns; c++) {
			// The start cap uses up-face UVs from band 0's row, the far cap down-face UVs from the
			// last band's row.
			Uv root = colorBand(template, 0).get(c).uv[4]; Uv leashEnd = colorBand(template, COLOR_BANDS - 1).get(c).uv[5];
			face(out, ring[0][c][0], ring[0][c + 1][0], ring[0][c + 1][1], ring[0][c][1], root, path[0].method_35590(path[1], 0.5));
			face(out, ring[segments][c][0], ring[segments][c][1], ring[segments][c + 1][1], ring[segments][c + 1][0], leashEnd, path[segments - 1].method_35590(path[segments], 0.5));
		}
		return List.copyOf(out);
	}

	/**
	 * With 4 rows, bands 0, 1, 2, 3 map to rows 1, 0, 3, 2; floorMod keeps the index non-negative.
	 */
	private static List<Voxel> colorBand(Template template, int segment) {
		// Bands walk the template rows in reverse order, wrapping around.
		return template.rows.get(Math.floorMod(1 - segment, template.profile.rows));
	}

	private static void face(List<LeadItemRenderer.Face> out, class_243 a, class_243 b, class_243 c, class_243 d, Uv uv, class_243 interior) {
		// If the computed normal points toward interior, b and d are swapped to reverse the
		// winding and the normal is negated, so the face points away from the centerline.
		class_243 n = unit(b.method_1020(a).method_1036(c.method_1020(a)));
		class_243 faceCenter = a.method_1019(b).method_1019(c).method_1019(d).method_1021(0.25);
		if (n.method_1026(faceCenter.method_1020(interior)) < 0) { class_243 swap = b; b = d; d = swap; n = n.method_1021(-1); }
		// UV corners follow a, b, c, d as (u0,v0), (u1,v0), (u1,v1), (u0,v1), so after a swap the
		// b and d texture corners trade places too.
		out.add(new LeadItemRenderer.Face(a, b, c, d, n, false,
				uv.u0, uv.v0, uv.u1, uv.v0, uv.u1, uv.v1, uv.u0, uv.v1));
	}

	public static boolean renderLeash(Matrix4f matrix, class_4597 buffers,
			class_10017.class_10018 leash) {
		// The mesh is built relative to one endpoint and then translated by field_53339 through
		// leashMatrix.
		class_243 offset = leash.field_53341.method_1020(leash.field_53340);
		List<LeadItemRenderer.Face> faces = attachedMesh(offset, true);
		if (faces.isEmpty()) return true;
		Matrix4f leashMatrix = new Matrix4f(matrix).translate((float) leash.field_53339.field_1352, (float) leash.field_53339.field_1351, (float) leash.field_53339.field_1350);
		// Normals use the inverse transpose so they stay perpendicular under non-uniform scaling.
		Matrix3f normalMatrix = new Matrix3f(leashMatrix).invert().transpose();
		class_4588 consumer = buffers.getBuffer(class_1921.method_23576(TEXTURE));
		for (LeadItemRenderer.Face face : faces) {
			emit(consumer, leashMatrix, normalMatrix, face.a(), face.normal(), face.u0(), face.v0(), offset, leash);
			emit(consumer, leashMatrix, normalMatrix, face.b(), face.normal(), face.u1(), face.v1(), offset, leash);
			emit(consumer, leashMatrix, normalMatrix, face.c(), face.normal(), face.u2(), face.v2(), offset, leash);
			emit(consumer, leashMatrix, normalMatrix, face.d(), face.normal(), face.u3(), face.v3(), offset, leash);
		}
		return true;
	}

	private static void emit(class_4588 consumer, Matrix4f matrix, Matrix3f normal, class_243 point,
			class_243 rawNormal, float u, float v, class_243 offset, class_10017.class_10018 leash) {
		// progress projects the vertex onto offset, 0 at the start and 1 at the far end; with
		// light values 4 and 12, a halfway vertex gets 8. offset is nonzero here because empty
		// meshes return earlier.
		double progress = Math.clamp(point.method_1026(offset) / offset.method_1027(), 0.0, 1.0);
		int blockLight = (int) Math.round(leash.field_53342
				+ (leash.field_53343 - leash.field_53342) * progress);
		int skyLight = (int) Math.round(leash.field_53344
				+ (leash.field_53345 - leash.field_53344) * progress);
		Vector3f transformedNormal = normal.transform(new Vector3f((float) rawNormal.field_1352,
				(float) rawNormal.field_1351, (float) rawNormal.field_1350)).normalize();
		consumer.method_22918(matrix, (float) point.field_1352, (float) point.field_1351, (float) point.field_1350).method_39415(-1)
				.method_22913(u, v).method_22922(class_4608.field_21444)
				.method_60803(class_765.method_23687(blockLight, skyLight))
				.method_22914(transformedNormal.x, transformedNormal.y, transformedNormal.z);
	}

	/**
	 * Any failure, including a missing resource or malformed JSON, is rethrown as one
	 * IllegalStateException.
	 */
	private static Template readTemplate() {
		try (InputStream in = BlockbenchRopeMesh.class.getResourceAsStream(
				BlockbenchLeadAsset.RESOURCE_PATH)) {
			if (in == null) throw new IllegalStateException("Missing Blockbench lead asset");
			JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			String uuid = null;
			// If several groups are named tail_upper, the last one listed wins.
			for (JsonElement group : root.getAsJsonArray("groups")) {
				JsonObject object = group.getAsJsonObject();
				if (object.get("name").getAsString().equals("tail_upper")) uuid = object.get("uuid").getAsString();
			}
			if (uuid == null) throw new IllegalStateException("Missing tail_upper rope template");
			Set<String> cubes = new HashSet<>();
			for (JsonElement node : root.getAsJsonArray("outliner")) collect(node, uuid, false, cubes);
			float resW = root.getAsJsonObject("resolution").get("width").getAsFloat();
			float resH = root.getAsJsonObject("resolution").get("height").getAsFloat();
			List<Voxel> voxels = new ArrayList<>();
			for (JsonElement element : root.getAsJsonArray("elements")) {
				JsonObject object = element.getAsJsonObject();
				if (!cubes.contains(object.get("uuid").getAsString())) continue;
				Uv[] uv = new Uv[6];
				for (int i=0;i<SIDES.length;i++) {
					JsonArray rect = object.getAsJsonObject("faces").getAsJsonObject(SIDES[i]).getAsJsonArray("uv");
					// UVs are normalized to 0..1 by the resolution stored in the file.
					uv[i] = new Uv(rect.get(0).getAsFloat() / resW, rect.get(1).getAsFloat() / resH,
							rect.get(2).getAsFloat() / resW, rect.get(3).getAsFloat() / resH);
				}
				voxels.add(new Voxel(object.get("name").getAsString(), point(object, "from"), point(object, "to"), uv));
			}
			// Rows run by descending from.field_1351, and voxels within a row by ascending
			// from.field_1352.
			voxels.sort(Comparator.comparingDouble((Voxel voxel) -> -voxel.from.field_1351).thenComparingDouble(voxel -> voxel.from.field_1352));
			if (voxels.isEmpty()) throw new IllegalStateException("Empty Blockbench rope template");
			double minX = voxels.stream().mapToDouble(v -> v.from.field_1352).min().orElseThrow();
			double maxX = voxels.stream().mapToDouble(v -> v.to.field_1352).max().orElseThrow();
			double minZ = voxels.stream().mapToDouble(v -> v.from.field_1350).min().orElseThrow();
			double maxZ = voxels.stream().mapToDouble(v -> v.to.field_1350).max().orElseThrow();
			List<List<Voxel>> rows = new ArrayList<>();
			for (Voxel voxel : voxels) {
				// A new row starts when from.field_1351 changes; the comparison is exact, so a
				// row's voxels must share that value.
				if (rows.isEmpty() || rows.getLast().getFirst().from.field_1351 != voxel.from.field_1351) rows.add(new ArrayList<>());
				rows.getLast().add(voxel);
			}
			int columns = rows.getFirst().size();
			if (rows.stream().anyMatch(row -> row.size() != columns)) throw new IllegalStateException("Rope template must be a rectangular cuboid strip");
			Profile profile = new Profile(maxX - minX, maxZ - minZ, voxels.getFirst().to.field_1351 - voxels.getFirst().from.field_1351,
					columns, rows.size(), voxels.stream().map(Voxel::name).toList());
			return new Template(profile, rows.stream().map(List::copyOf).toList());
		} catch (Exception exception) {
			throw new IllegalStateException("Cannot extend the Blockbench tail cuboids", exception);
		}
	}

	private static class_243 point(JsonObject object, String key) {
		JsonArray a = object.getAsJsonArray(key);
		// Coordinates are divided by 16, turning Blockbench pixel units into blocks.
		return new class_243(a.get(0).getAsDouble() / 16.0, a.get(1).getAsDouble() / 16.0, a.get(2).getAsDouble() / 16.0);
	}

	/**
	 * A zero-length vector yields non-finite components, which mesh avoids by returning early.
	 */
	private static class_243 unit(class_243 vector) { return vector.method_1021(1.0 / vector.method_1033()); }

	private static void collect(JsonElement node, String group, boolean active, Set<String> cubes) {
		// Primitive entries are element uuids, kept only while inside the selected group; once
		// inside, nested groups are skipped, so only its direct cubes count.
		if (node.isJsonPrimitive()) { if (active) cubes.add(node.getAsString()); return; }
		if (active) return;
		JsonObject object = node.getAsJsonObject();
		boolean selected = object.get("uuid").getAsString().equals(group);
		for (JsonElement child : object.getAsJsonArray("children")) collect(child, group, selected, cubes);
	}
}
