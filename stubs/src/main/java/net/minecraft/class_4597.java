// Stand-in for Minecraft's VertexConsumerProvider; its Immediate collects the vertices every render
// layer receives, so a frame's output can be counted and read.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    record Vertex(Vector3f position, float u, float v, int color, int overlay, int light, Vector3f normal) {
    }

    final class class_4598 implements class_4597 {
        private final Map<class_1921, List<Vertex>> vertices = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            List<Vertex> out = vertices.computeIfAbsent(layer, key -> new ArrayList<>());
            return new Collector(out);
        }

        public Map<class_1921, List<Vertex>> vertices() {
            return vertices;
        }

        public int quads(class_1921 layer) {
            return vertices.getOrDefault(layer, List.of()).size() / 4;
        }

        /** Quads drawn per layer, as "layer=count" lines. */
        public Map<String, Integer> quadCounts() {
            Map<String, Integer> counts = new LinkedHashMap<>();
            vertices.forEach((layer, list) -> counts.put(layer.toString(), list.size() / 4));
            return counts;
        }
    }

    final class Collector implements class_4588 {
        private final List<Vertex> out;
        private Vector3f position;
        private float u, v;
        private int color = -1, overlay, light;

        private Collector(List<Vertex> out) {
            this.out = out;
        }

        private class_4588 update() {
            out.set(out.size() - 1, new Vertex(position, u, v, color, overlay, light, out.getLast().normal()));
            return this;
        }

        @Override
        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            position = matrix.transformPosition(x, y, z, new Vector3f());
            u = v = 0;
            color = -1;
            overlay = light = 0;
            out.add(new Vertex(position, 0, 0, -1, 0, 0, new Vector3f()));
            return this;
        }

        @Override
        public class_4588 method_39415(int argb) {
            color = argb;
            return update();
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.u = u;
            this.v = v;
            return update();
        }

        @Override
        public class_4588 method_22922(int uv) {
            overlay = uv;
            return update();
        }

        @Override
        public class_4588 method_60803(int uv) {
            light = uv;
            return update();
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            out.set(out.size() - 1, new Vertex(position, u, v, color, overlay, light, new Vector3f(x, y, z)));
            return this;
        }
    }
}
