// Stand-in for Minecraft's PoseStack: a stack of affine transforms (3x3 matrix plus translation).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] m = {1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0};

    public void pushPose() {
        stack.push(m.clone());
    }

    public void popPose() {
        m = stack.pop();
    }

    public void translate(double x, double y, double z) {
        m[9] += (float) (m[0] * x + m[1] * y + m[2] * z);
        m[10] += (float) (m[3] * x + m[4] * y + m[5] * z);
        m[11] += (float) (m[6] * x + m[7] * y + m[8] * z);
    }

    public void scale(float x, float y, float z) {
        for (int row = 0; row < 3; row++) {
            m[row * 3] *= x;
            m[row * 3 + 1] *= y;
            m[row * 3 + 2] *= z;
        }
    }

    /** Rotates by the given radians about X, Y and Z, applied in the order Z, Y, X. */
    public void rotateZYX(float zRot, float yRot, float xRot) {
        if (zRot != 0) mul(rotation(2, zRot));
        if (yRot != 0) mul(rotation(1, yRot));
        if (xRot != 0) mul(rotation(0, xRot));
    }

    private static float[] rotation(int axis, float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        return switch (axis) {
            case 0 -> new float[]{1, 0, 0, 0, c, -s, 0, s, c};
            case 1 -> new float[]{c, 0, s, 0, 1, 0, -s, 0, c};
            default -> new float[]{c, -s, 0, s, c, 0, 0, 0, 1};
        };
    }

    private void mul(float[] r) {
        float[] out = new float[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                out[i * 3 + j] = m[i * 3] * r[j] + m[i * 3 + 1] * r[3 + j] + m[i * 3 + 2] * r[6 + j];
            }
        }
        System.arraycopy(out, 0, m, 0, 9);
    }

    /** Transforms a point (translation applied) or a direction (without it) in place. */
    public void transform(float[] v, boolean point) {
        // Directions use this same matrix, not the separate normal matrix Minecraft keeps, so a
        // non-uniform scale skews them here.
        float x = v[0], y = v[1], z = v[2];
        v[0] = m[0] * x + m[1] * y + m[2] * z + (point ? m[9] : 0);
        v[1] = m[3] * x + m[4] * y + m[5] * z + (point ? m[10] : 0);
        v[2] = m[6] * x + m[7] * y + m[8] * z + (point ? m[11] : 0);
    }
}
