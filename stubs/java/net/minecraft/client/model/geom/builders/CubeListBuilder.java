// Stand-in for Minecraft's CubeListBuilder: boxes with their texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    public final List<Box> boxes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder m_171558_() { // create
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) { // texOffs
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) { // addBox
        boxes.add(new Box(u, v, x, y, z, w, h, d));
        return this;
    }

    public record Box(int u, int v, float x, float y, float z, float w, float h, float d) {
    }
}
