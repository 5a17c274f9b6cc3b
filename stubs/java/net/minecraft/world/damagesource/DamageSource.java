// Stand-in for Minecraft's DamageSource: a damage kind with the entity and position it came from.
package net.minecraft.world.damagesource;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private static final Set<String> FIRE = Set.of("lava", "onFire", "inFire");

    private final String msgId;
    @Nullable
    private final Entity entity;
    @Nullable
    private final Vec3 sourcePosition;

    public DamageSource(String msgId, @Nullable Entity entity, @Nullable Vec3 sourcePosition) {
        this.msgId = msgId;
        this.entity = entity;
        this.sourcePosition = sourcePosition;
    }

    public String getMsgId() {
        return msgId;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    @Nullable
    public Vec3 m_7270_() { // getSourcePosition
        if (sourcePosition != null) {
            return sourcePosition;
        }
        return entity != null ? entity.m_20182_() : null;
    }

    /**
     * Only these three ids are fire here, while Minecraft also counts fireballs and hot floors as
     * fire damage.
     */
    public boolean isFire() {
        return FIRE.contains(msgId);
    }
}
