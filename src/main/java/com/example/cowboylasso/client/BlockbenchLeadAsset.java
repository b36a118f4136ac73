/*
 * Loads the bundled Blockbench model once and flattens its outliner tree into a bone list, with
 * parents before children, and a cube list with prebuilt quads. It also keeps the two required
 * animation clips. Each mesh call samples both clips for every bone and composes each bone matrix
 * onto its parent's. It then moves every kept quad corner through that matrix and converts it to
 * block units relative to the lead_root origin, mirroring x for the left hand. The constructor
 * sweeps many poses through the same mesh path to fix the padded box that collectBounds reports,
 * and unsupported model features fail with an exception.
 */
package com.example.cowboylasso.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Runtime renderer and Blockbench animator for {@code lead.bbmodel}.
 *
 * <p>The rig, UV declaration, base pose, {@code lead.open}, and {@code lead.spin} all come
 * from the bundled Blockbench model. Every vertex is driven by the model's keyframes using
 * Blockbench's linear, step and Catmull-Rom interpolation.</p>
 */
@Environment(EnvType.CLIENT)
public final class BlockbenchLeadAsset {
  /**
   * Classpath location read by load; a missing resource becomes an IOException that load wraps.
   */
  public static final String RESOURCE_PATH = "/assets/cowboy_lasso/models/lead.bbmodel";
  private static final double TAU = Math.PI * 2.0;
  private static final class_243 ONE = new class_243(1.0, 1.0, 1.0);
  /**
   * Index order matters: readNode passes the loop index to surface, whose switch cases 0 to 5
   * build the corners of the face named at that index.
   */
  private static final String[] FACE_ORDER = {"east", "west", "up", "down", "south", "north"};
  /** Blockbench's face corner order (NW, NE, SW, SE) to quad winding order (NW, SW, SE, NE). */
  private static final int[] QUAD_ORDER = {0, 2, 3, 1};

  /**
   * A bone's position in this list is the parent index stored in Bone.parent and Cube.parent.
   * readNode adds a bone before recursing into its children, so every parent precedes its children
   * and mesh can build poses in one forward pass.
   */
  private final List<Bone> bones = new ArrayList<>();
  private final List<Cube> cubes = new ArrayList<>();
  private final Clip open;
  private final Clip spin;
  /**
   * Origin of the lead_root bone, in model pixels; mesh subtracts it from every vertex so the grip
   * lands at zero.
   */
  private final class_243 grip;
  /**
   * Padded bounds in block units, computed once at the end of the constructor.
   */
  private final class_243 minimum;
  private final class_243 maximum;

  /**
   * parent is an index into bones or -1 for a root; visible already folds in every ancestor's
   * visibility.
   */
  @Environment(EnvType.CLIENT)
  private record Bone(String uuid, String name, int parent, class_243 origin, class_243 rotation,
      class_243 scale, boolean visible) {
  }

  /**
   * transform is the cube's own pivot rotation in model pixels; faces holds only the textured
   * sides.
   */
  @Environment(EnvType.CLIENT)
  private record Cube(int parent, Matrix4f transform, List<Surface> faces) {
  }

  /**
   * corners are in quad winding order, and uv holds a u,v pair per corner, divided by the texture
   * resolution.
   */
  @Environment(EnvType.CLIENT)
  private record Surface(class_243[] corners, float[] uv) {
  }

  /**
   * before and after are the first and last data point of the keyframe, so a single point gives
   * one value and two points give a jump at that time.
   */
  @Environment(EnvType.CLIENT)
  private record Key(double time, class_243 before, class_243 after, String interpolation) {
  }

  /**
   * channels maps animator key, which sample looks up by bone uuid, then channel name, to keys
   * sorted by time.
   */
  @Environment(EnvType.CLIENT)
  private record Clip(double length, boolean loop, Map<String, Map<String, List<Key>>> channels) {
  }

  @Environment(EnvType.CLIENT)
  private static final class Holder {
    /**
     * The holder defers parsing to the first instance() call; a failure there surfaces as the
     * IllegalStateException from load.
     */
    private static final BlockbenchLeadAsset ASSET = load();
  }

  static BlockbenchLeadAsset instance() {
    return Holder.ASSET;
  }

  /**
   * Both I/O errors and parse errors, including the IllegalArgumentException checks in the
   * constructor, are rethrown as IllegalStateException.
   */
  private static BlockbenchLeadAsset load() {
    try (InputStream input = BlockbenchLeadAsset.class.getResourceAsStream(RESOURCE_PATH)) {
      if (input == null) {
        throw new IOException("Missing " + RESOURCE_PATH);
      }
      try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
        return new BlockbenchLeadAsset(JsonParser.parseReader(reader).getAsJsonObject());
      }
    } catch (IOException | RuntimeException exception) {
      throw new IllegalStateException("Could not load the Blockbench lead asset " + RESOURCE_PATH, exception);
    }
  }

  /**
   * The order of steps is required: resolution feeds the UV math, elements and groups must be
   * indexed before the outliner walk, and the bounds sweep runs last because mesh needs bones,
   * cubes, clips and grip.
   */
  private BlockbenchLeadAsset(JsonObject model) {
    JsonObject resolution = model.getAsJsonObject("resolution");
    float width = resolution.get("width").getAsFloat();
    float height = resolution.get("height").getAsFloat();
    Map<String, JsonObject> elements = index(array(model, "elements"));
    Map<String, JsonObject> groups = index(array(model, "groups"));
    for (JsonElement node : array(model, "outliner")) {
      readNode(node, -1, groups, elements, width, height);
    }
    // The first bone named lead_root in depth-first outliner order is used.
    this.grip = bones.stream().filter(bone -> bone.name.equals("lead_root")).findFirst()
        .orElseThrow(() -> new IllegalArgumentException("Missing lead_root grip bone")).origin;
    if (cubes.isEmpty()) {
      throw new IllegalArgumentException("Blockbench lead has no visible cubes");
    }
    Map<String, Clip> clips = new HashMap<>();
    for (JsonElement animation : array(model, "animations")) {
      JsonObject data = animation.getAsJsonObject();
      // Two animations with the same name leave only the later one.
      clips.put(data.get("name").getAsString(), readClip(data));
    }
    this.open = requireClip(clips, "lead.open");
    this.spin = requireClip(clips, "lead.spin");
    double[] low = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
    double[] high = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
    // Five stages times 32 frames gives 160 sampled poses, with stage fractions 0, 0.25, 0.5, 0.75
    // and 1 and angles in steps of TAU/32. Tail cubes are included because the plain mesh never
    // drops them.
    for (int stage = 0; stage <= 4; stage++) {
      for (int frame = 0; frame < 32; frame++) {
        float angle = (float) (frame * TAU / 32.0);
        var pose = new LeadMotion.Snapshot(angle, stage / 4.0F, false, stage / 4.0F, 0.0F, 0.0F, angle);
        for (LeadItemRenderer.Face face : mesh(pose)) {
          for (class_243 p : new class_243[] {face.a(), face.b(), face.c(), face.d()}) {
            low[0] = Math.min(low[0], p.field_1352); high[0] = Math.max(high[0], p.field_1352);
            low[1] = Math.min(low[1], p.field_1351); high[1] = Math.max(high[1], p.field_1351);
            low[2] = Math.min(low[2], p.field_1350); high[2] = Math.max(high[2], p.field_1350);
          }
        }
      }
    }
    // The x extent is made symmetric so the left-hand mirror stays inside the box; for example,
    // low -0.2 and high 0.5 give x = 0.53 and a range of -0.53 to 0.53. Every axis gets 0.03 of
    // padding.
    double x = Math.max(Math.abs(low[0]), Math.abs(high[0])) + 0.03;
    this.minimum = new class_243(-x, low[1] - 0.03, low[2] - 0.03);
    this.maximum = new class_243(x, high[1] + 0.03, high[2] + 0.03);
  }

  List<LeadItemRenderer.Face> mesh(LeadMotion.Snapshot motion) {
    return mesh(motion, false, 1.0F);
  }

  /**
   * Flight drops tail cubes and draws all other cubes at full size.
   */
  List<LeadItemRenderer.Face> flightMesh(LeadMotion.Snapshot motion) {
    return mesh(motion, true, 1.0F);
  }

  /**
   * Non-tail cubes shrink by heldAmount and are skipped at 0.001 or less, while tail cubes stay
   * full size.
   */
  List<LeadItemRenderer.Face> heldMesh(LeadMotion.Snapshot motion, float heldAmount) {
    return mesh(motion, false, heldAmount);
  }

  private List<LeadItemRenderer.Face> mesh(LeadMotion.Snapshot motion, boolean flight, float heldAmount) {
    Matrix4f[] pose = new Matrix4f[bones.size()];
    // Engagement, clamped to 0 to 1, maps linearly onto the open clip; for example, 0.5 on a 2.0
    // length samples at 1.0.
    double openTime = Math.clamp(motion.engagement(), 0.0F, 1.0F) * open.length;
    // turn wraps any angle to a fraction of a full turn before it is scaled by the clip length.
    double spinTime = turn(motion.phase()) * spin.length;
    double yawTime = turn(motion.modelYaw()) * spin.length;
    double weight = Math.clamp(motion.spinAmount(), 0.0F, 1.0F);
    for (int i = 0; i < bones.size(); i++) {
      Bone bone = bones.get(i);
      // The open clip's rotation is combined with the bone's rest rotation; a bone lacking that
      // channel gets the fallback constant.
      class_243 rotation = bone.rotation.method_1019(sample(open, bone.uuid, "rotation", openTime, class_243.field_1353));
      // The loop_spin bone follows modelYaw at full strength, ignoring spinAmount, while every
      // other bone follows phase scaled by weight.
      boolean spinningBone = bone.name.equals("loop_spin");
      rotation = rotation.method_1019(sample(spin, bone.uuid, "rotation",
          spinningBone ? yawTime : spinTime, class_243.field_1353).method_1021(spinningBone ? 1.0 : weight));
      class_243 position = sample(open, bone.uuid, "position", openTime, class_243.field_1353)
          .method_1019(sample(spin, bone.uuid, "position", spinTime, class_243.field_1353).method_1021(weight));
      class_243 scale = multiply(bone.scale, sample(open, bone.uuid, "scale", openTime, ONE));
      // The spin scale is blended from ONE toward the sampled value by weight, so a weight of 0
      // leaves the open-clip scale unchanged.
      scale = multiply(scale, ONE.method_35590(sample(spin, bone.uuid, "scale", spinTime, ONE), weight));
      // The parent's matrix is copied because Matrix4f.mul changes its receiver, and pose[parent]
      // is already built since parents come first.
      Matrix4f matrix = bone.parent < 0 ? new Matrix4f() : new Matrix4f(pose[bone.parent]);
      pose[i] = matrix.mul(transform(bone.origin, position, rotation, scale));
    }
    var result = new ArrayList<LeadItemRenderer.Face>(cubes.size() * 6);
    Vector3f transformed = new Vector3f();
    for (Cube cube : cubes) {
      // Only the cube's direct parent bone name decides whether it is a tail cube.
      var boneName = cube.parent < 0 ? "" : bones.get(cube.parent).name;
      boolean tail = boneName.startsWith("tail_");
      if ((flight && tail) || (!flight && !tail && heldAmount <= 0.001F)) continue;
      // The cube's own rotation is applied first, then its bone's animated pose.
      Matrix4f matrix = cube.parent < 0
          ? new Matrix4f(cube.transform)
          : new Matrix4f(pose[cube.parent]).mul(cube.transform);
      for (Surface surface : cube.faces) {
        var p = new class_243[4];
        for (int i = 0; i < 4; i++) {
          var source = surface.corners[i];
          matrix.transformPosition((float) source.field_1352, (float) source.field_1351, (float) source.field_1350, transformed);
          float size = flight || tail ? 1.0F : heldAmount;
          // Dividing by 16 turns pixels into blocks. For example, vertex x 20 with grip x 4 gives
          // 1.0, heldAmount 0.5 gives 0.5, and the left hand gives -0.5.
          double x = ((transformed.x - grip.field_1352) / 16.0) * size;
          p[i] = new class_243(motion.leftHand() ? -x : x, ((transformed.y - grip.field_1351) / 16.0) * size, ((transformed.z - grip.field_1350) / 16.0) * size);
        }
        // Mirroring x reverses the winding, so swapping corners 1 and 3 keeps the quad
        // front-facing; the UV pairs are swapped the same way so each corner keeps its texel.
        int b = motion.leftHand() ? 3 : 1;
        int d = motion.leftHand() ? 1 : 3;
        // The normal is built from the edges p[0]→p[b] and p[0]→p[2], so it follows the corrected
        // winding.
        var normal = p[b].method_1020(p[0]).method_1036(p[2].method_1020(p[0])).method_1029();
        float[] uv = surface.uv;
        result.add(new LeadItemRenderer.Face(p[0], p[b], p[2], p[d], normal, false,
            uv[0], uv[1], uv[b * 2], uv[b * 2 + 1], uv[4], uv[5], uv[d * 2], uv[d * 2 + 1]));
      }
    }
    return List.copyOf(result);
  }

  /**
   * The eight box corners are reported with 0.5 added on every axis.
   */
  void collectBounds(Consumer<Vector3fc> consumer) {
    for (double x : new double[] {minimum.field_1352, maximum.field_1352})
      for (double y : new double[] {minimum.field_1351, maximum.field_1351})
        for (double z : new double[] {minimum.field_1350, maximum.field_1350})
          consumer.accept(new Vector3f((float) x + 0.5F, (float) y + 0.5F, (float) z + 0.5F));
  }

  /**
   * A string node is a cube uuid looked up in elements, and an object node is a bone whose
   * children are read recursively with its index as parent.
   */
  private void readNode(JsonElement node, int parent, Map<String, JsonObject> groups,
      Map<String, JsonObject> elements, float width, float height) {
    if (node.isJsonPrimitive()) {
      JsonObject element = elements.get(node.getAsString());
      if (element == null) throw new IllegalArgumentException("Unknown cube " + node);
      // A hidden or non-exported cube, or one under a hidden bone, is dropped. Bone visibility is
      // inherited down the tree where each bone is added below.
      if (!visible(element) || parent >= 0 && !bones.get(parent).visible) return;
      // A missing type counts as a cube; any other type is rejected.
      if (!text(element, "type", "cube").equals("cube")) {
        throw new IllegalArgumentException("Lead asset supports Blockbench cubes only");
      }
      if (flag(element, "rescale", false)) {
        throw new IllegalArgumentException("Disable cube rescale in the Blockbench lead asset");
      }
      // Inflate grows the box outward on both ends; from 0 and to 2 with inflate 0.5 give -0.5 to
      // 2.5.
      double inflate = number(element, "inflate", 0.0);
      class_243 from = vector(element, "from", class_243.field_1353).method_1031(-inflate, -inflate, -inflate);
      class_243 to = vector(element, "to", class_243.field_1353).method_1031(inflate, inflate, inflate);
      // The cube pivots on its origin with no offset and unit scale.
      Matrix4f transform = transform(vector(element, "origin", class_243.field_1353), class_243.field_1353,
          vector(element, "rotation", class_243.field_1353), ONE);
      List<Surface> surfaces = new ArrayList<>();
      JsonObject faces = element.getAsJsonObject("faces");
      for (int face = 0; face < FACE_ORDER.length; face++) {
        JsonObject data = faces.getAsJsonObject(FACE_ORDER[face]);
        // A face is skipped when it is absent, has no texture key, or its texture is null or a
        // boolean.
        if (data == null || !data.has("texture") || data.get("texture").isJsonNull()
            || (data.get("texture").isJsonPrimitive()
                && data.get("texture").getAsJsonPrimitive().isBoolean())) {
          continue;
        }
        surfaces.add(surface(from, to, face, data, width, height));
      }
      cubes.add(new Cube(parent, transform, List.copyOf(surfaces)));
      return;
    }
    JsonObject outline = node.getAsJsonObject();
    String uuid = outline.get("uuid").getAsString();
    // Group data comes from the groups array by uuid, falling back to the outliner object itself.
    JsonObject group = groups.getOrDefault(uuid, outline);
    int index = bones.size();
    bones.add(new Bone(uuid, text(group, "name", uuid), parent,
        vector(group, "origin", class_243.field_1353), vector(group, "rotation", class_243.field_1353),
        vector(group, "scale", ONE), visible(group) && (parent < 0 || bones.get(parent).visible)));
    // Children are read only after this bone is added, so index is valid for them.
    for (JsonElement child : array(outline, "children")) readNode(child, index, groups, elements, width, height);
  }

  /**
   * Corners are built in Blockbench order (NW, NE, SW, SE) for each face index in FACE_ORDER.
   */
  private static Surface surface(class_243 from, class_243 to, int face, JsonObject data, float width, float height) {
    double x = from.field_1352, y = from.field_1351, z = from.field_1350;
    double X = to.field_1352, Y = to.field_1351, Z = to.field_1350;
    var corners = switch (face) {
      case 0 -> new class_243[] {v(X, Y, Z), v(X, Y, z), v(X, y, Z), v(X, y, z)};
      case 1 -> new class_243[] {v(x, Y, z), v(x, Y, Z), v(x, y, z), v(x, y, Z)};
      case 2 -> new class_243[] {v(x, Y, z), v(X, Y, z), v(x, Y, Z), v(X, Y, Z)};
      case 3 -> new class_243[] {v(x, y, Z), v(X, y, Z), v(x, y, z), v(X, y, z)};
      case 4 -> new class_243[] {v(x, Y, Z), v(X, Y, Z), v(x, y, Z), v(X, y, Z)};
      default -> new class_243[] {v(X, Y, z), v(x, Y, z), v(X, y, z), v(x, y, z)};
    };
    var rectangle = data.getAsJsonArray("uv");
    // Pixel UVs are normalised by the texture size; for example, u 8 on width 32 gives 0.25.
    float u0 = rectangle.get(0).getAsFloat() / width, v0 = rectangle.get(1).getAsFloat() / height;
    float u1 = rectangle.get(2).getAsFloat() / width, v1 = rectangle.get(3).getAsFloat() / height;
    float[][] uv = {{u0, v0}, {u1, v0}, {u0, v1}, {u1, v1}};
    // Degrees become quarter turns with integer division and floorMod, so 270 gives 3, -90 gives
    // 3, and 45 gives 0.
    int turns = Math.floorMod((int) number(data, "rotation", 0.0) / 90, 4);
    for (int i = 0; i < turns; i++) {
      float[] first = uv[0];
      // Each turn moves the UV pairs around the corners: corner 0 takes corner 2's pair, 2 takes
      // 3's, 3 takes 1's, and 1 takes the old 0.
      uv[0] = uv[2]; uv[2] = uv[3]; uv[3] = uv[1]; uv[1] = first;
    }
    var ordered = new class_243[4];
    float[] texture = new float[8];
    // Corners and UVs are reordered together through QUAD_ORDER, so each corner keeps its own
    // texture pair.
    for (int i = 0; i < 4; i++) {
      int corner = QUAD_ORDER[i];
      ordered[i] = corners[corner];
      texture[i * 2] = uv[corner][0];
      texture[i * 2 + 1] = uv[corner][1];
    }
    return new Surface(ordered, texture);
  }

  private static Clip readClip(JsonObject data) {
    Map<String, Map<String, List<Key>>> animators = new HashMap<>();
    for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("animators").entrySet()) {
      JsonObject animator = entry.getValue().getAsJsonObject();
      // Non-bone animators are ignored, and a missing type counts as bone.
      if (!text(animator, "type", "bone").equals("bone")) continue;
      if (flag(animator, "rotation_global", false) || flag(animator, "quaternion_interpolation", false)) {
        throw new IllegalArgumentException("Use local Euler bone animation in the Blockbench lead asset");
      }
      Map<String, List<Key>> channels = new HashMap<>();
      for (JsonElement item : array(animator, "keyframes")) {
        JsonObject key = item.getAsJsonObject();
        String interpolation = text(key, "interpolation", "linear");
        if (!List.of("linear", "step", "catmullrom").contains(interpolation)) {
          throw new IllegalArgumentException("Unsupported lead keyframe interpolation: " + interpolation);
        }
        JsonArray points = key.getAsJsonArray("data_points");
        // The first data point is the value approaching the key, and the last is the value leaving
        // it.
        var value = new Key(number(key, "time", 0.0), point(points.get(0).getAsJsonObject()),
            point(points.get(points.size() - 1).getAsJsonObject()), interpolation);
        channels.computeIfAbsent(key.get("channel").getAsString(), unused -> new ArrayList<>()).add(value);
      }
      channels.replaceAll((channel, keys) -> {
        // List.sort is stable, so keys with equal times keep file order.
        keys.sort(Comparator.comparingDouble(Key::time));
        return List.copyOf(keys);
      });
      animators.put(entry.getKey(), Map.copyOf(channels));
    }
    // A missing length defaults to 1.0, and only a loop value of "loop" marks the clip as looping.
    return new Clip(number(data, "length", 1.0), text(data, "loop", "once").equals("loop"), Map.copyOf(animators));
  }

  /**
   * Returns fallback when the bone has no keys on that channel; otherwise it finds the segment
   * containing time and interpolates it.
   */
  private static class_243 sample(Clip clip, String bone, String channel, double time, class_243 fallback) {
    Map<String, List<Key>> channels = clip.channels.get(bone);
    List<Key> keys = channels == null ? null : channels.get(channel);
    if (keys == null || keys.isEmpty()) return fallback;
    // Before the first key, the first key's pre value holds. After the last key, the return after
    // the loop holds the last key's post value.
    if (time <= keys.getFirst().time) return keys.getFirst().before;
    for (int i = 0; i < keys.size() - 1; i++) {
      Key a = keys.get(i);
      Key b = keys.get(i + 1);
      if (time > b.time) continue;
      // Landing exactly on a key returns its before value.
      if (time == b.time) return b.before;
      // A step key holds its after value until the next key.
      if (a.interpolation.equals("step")) return a.after;
      // The segment fraction: keys at 0 and 2 with time 0.5 give t = 0.25.
      double t = (time - a.time) / (b.time - a.time);
      if (a.interpolation.equals("catmullrom") || b.interpolation.equals("catmullrom")) {
        // At the clip ends, a looping clip with at least three keys borrows the second-last and
        // second keys as outer neighbours; otherwise the segment's own endpoint is repeated.
        class_243 previous = i > 0 ? keys.get(i - 1).after
            : clip.loop && keys.size() >= 3 ? keys.get(keys.size() - 2).after : a.after;
        class_243 next = i + 2 < keys.size() ? keys.get(i + 2).before
            : clip.loop && keys.size() >= 3 ? keys.get(1).before : b.before;
        return catmull(previous, a.after, b.before, next, t);
      }
      // Linear blend from a's after value to b's before value.
      return a.after.method_35590(b.before, t);
    }
    return keys.getLast().after;
  }

  /** Uniform Catmull-Rom segment between {@code b} and {@code c}. */
  private static class_243 catmull(class_243 a, class_243 b, class_243 c, class_243 d, double t) {
    // The tangents are half the span across each neighbour pair.
    class_243 v0 = c.method_1020(a).method_1021(0.5);
    class_243 v1 = d.method_1020(b).method_1021(0.5);
    // Cubic Hermite form; at t = 0 it yields b, and at t = 1 the terms sum to exactly c.
    return b.method_1021(2.0).method_1020(c.method_1021(2.0)).method_1019(v0).method_1019(v1).method_1021(t * t * t)
        .method_1019(b.method_1021(-3.0).method_1019(c.method_1021(3.0)).method_1020(v0.method_1021(2.0)).method_1020(v1).method_1021(t * t))
        .method_1019(v0.method_1021(t)).method_1019(b);
  }

  /**
   * The rest origin plus the animated position becomes the pivot. Rotation, applied X then Y then
   * Z to the vertex, and scale both act about that pivot before the origin is shifted back.
   */
  private static Matrix4f transform(class_243 origin, class_243 position, class_243 rotation, class_243 scale) {
    return new Matrix4f()
        .translate((float) (origin.field_1352 + position.field_1352), (float) (origin.field_1351 + position.field_1351),
            (float) (origin.field_1350 + position.field_1350))
        .rotateZYX((float) Math.toRadians(rotation.field_1350), (float) Math.toRadians(rotation.field_1351),
            (float) Math.toRadians(rotation.field_1352))
        .scale((float) scale.field_1352, (float) scale.field_1351, (float) scale.field_1350)
        .translate((float) -origin.field_1352, (float) -origin.field_1351, (float) -origin.field_1350);
  }

  private static Clip requireClip(Map<String, Clip> clips, String name) {
    Clip clip = clips.get(name);
    // A zero or negative length is rejected along with a missing clip.
    if (clip == null || clip.length <= 0.0) throw new IllegalArgumentException("Missing or empty animation " + name);
    return clip;
  }

  private static Map<String, JsonObject> index(JsonArray entries) {
    Map<String, JsonObject> result = new HashMap<>();
    for (JsonElement entry : entries) {
      JsonObject object = entry.getAsJsonObject();
      // A repeated uuid keeps the later entry.
      result.put(object.get("uuid").getAsString(), object);
    }
    return result;
  }

  private static JsonArray array(JsonObject object, String name) {
    // A missing array reads as empty, so absent sections simply add nothing.
    return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
  }

  private static boolean visible(JsonObject object) {
    // Visible unless visibility or export is explicitly false.
    return flag(object, "visibility", true) && flag(object, "export", true);
  }

  private static boolean flag(JsonObject object, String name, boolean fallback) {
    return object.has(name) ? object.get(name).getAsBoolean() : fallback;
  }

  private static String text(JsonObject object, String name, String fallback) {
    return object.has(name) ? object.get(name).getAsString() : fallback;
  }

  private static double number(JsonObject object, String name, double fallback) {
    double value = object.has(name) ? object.get(name).getAsDouble() : fallback;
    // NaN and infinities are rejected so they cannot reach the matrices.
    if (!Double.isFinite(value)) throw new IllegalArgumentException("Non-finite Blockbench value " + name);
    return value;
  }

  private static class_243 vector(JsonObject object, String name, class_243 fallback) {
    if (!object.has(name)) return fallback;
    JsonArray values = object.getAsJsonArray(name);
    return new class_243(values.get(0).getAsDouble(), values.get(1).getAsDouble(), values.get(2).getAsDouble());
  }

  private static class_243 point(JsonObject data) {
    return new class_243(number(data, "x", 0.0), number(data, "y", 0.0), number(data, "z", 0.0));
  }

  private static class_243 multiply(class_243 a, class_243 b) {
    return new class_243(a.field_1352 * b.field_1352, a.field_1351 * b.field_1351, a.field_1350 * b.field_1350);
  }

  private static class_243 v(double x, double y, double z) {
    return new class_243(x, y, z);
  }

  private static double turn(double phase) {
    // The double modulo maps negatives into 0 to 1; -π/2 gives -0.25, then 0.75, and 5π gives 0.5.
    return ((phase / TAU % 1.0) + 1.0) % 1.0;
  }
}
