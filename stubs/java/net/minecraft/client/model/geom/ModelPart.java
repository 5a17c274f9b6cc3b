// Stand-in for Minecraft's ModelPart: a pose, cubes and named children; render emits each cube's quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    public final List<Cube> cubes;
    public final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
    }

    public ModelPart m_171324_(String name) { // getChild
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    public void m_104315_(ModelPart other) { // copyFrom
        x = other.x;
        y = other.y;
        z = other.z;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
    }

    public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) { // render
        m_104306_(pose, buffer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void m_104306_(PoseStack pose, VertexConsumer buffer, int light, int overlay,
                          float r, float g, float b, float a) { // render
        if (!visible || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        pose.pushPose();
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        pose.rotateZYX(zRot, yRot, xRot);
        for (Cube cube : cubes) {
            cube.emit(pose, buffer, light, overlay, r, g, b, a);
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(pose, buffer, light, overlay, r, g, b, a);
        }
        pose.popPose();
    }

    /** A box of six quads; corners are indexed by bits x=1, y=2, z=4. */
    public static final class Cube {
        private static final int[][] FACES = {
                {0, -1, 0, 5, 4, 0, 1}, {0, 1, 0, 3, 2, 6, 7}, {-1, 0, 0, 0, 4, 6, 2},
                {0, 0, -1, 1, 0, 2, 3}, {1, 0, 0, 5, 1, 3, 7}, {0, 0, 1, 4, 5, 7, 6}};
        private final float[][] corners = new float[8][];
        private final float[][] uv = new float[6][];

        /**
         * Takes no inflation or mirror arguments, unlike Minecraft's cube, so boxes here are never
         * grown or mirrored.
         */
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float texW, float texH) {
            for (int i = 0; i < 8; i++) {
                corners[i] = new float[]{(i & 1) == 0 ? x : x + w, (i & 2) == 0 ? y : y + h, (i & 4) == 0 ? z : z + d};
            }
            float[][] rects = {
                    {u + d, v, u + d + w, v + d}, {u + d + w, v, u + d + 2 * w, v + d},
                    {u, v + d, u + d, v + d + h}, {u + d, v + d, u + d + w, v + d + h},
                    {u + d + w, v + d, u + 2 * d + w, v + d + h}, {u + 2 * d + w, v + d, u + 2 * d + 2 * w, v + d + h}};
            for (int f = 0; f < 6; f++) {
                uv[f] = new float[]{rects[f][0] / texW, rects[f][1] / texH, rects[f][2] / texW, rects[f][3] / texH};
            }
        }

        void emit(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
            for (int f = 0; f < 6; f++) {
                int[] face = FACES[f];
                float[] normal = {face[0], face[1], face[2]};
                pose.transform(normal, false);
                float[] rect = uv[f];
                float[][] faceUv = {{rect[2], rect[1]}, {rect[0], rect[1]}, {rect[0], rect[3]}, {rect[2], rect[3]}};
                for (int k = 0; k < 4; k++) {
                    float[] c = corners[face[3 + k]];
                    float[] p = {c[0] / 16.0F, c[1] / 16.0F, c[2] / 16.0F};
                    pose.transform(p, true);
                    buffer.vertex(p[0], p[1], p[2], r, g, b, a, faceUv[k][0], faceUv[k][1], overlay, light,
                            normal[0], normal[1], normal[2]);
                }
            }
        }
    }
}
