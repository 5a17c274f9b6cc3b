// Stand-in for Minecraft's Zombie: the mob the perimeter alarm looks for.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        m_21051_(Attributes.f_22279_).setBaseValue(0.23);
    }

    public Zombie(Level level) {
        this(EntityType.ZOMBIE, level);
    }
}
