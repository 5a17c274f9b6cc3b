/*
 * Defines the item form of a single PackAugment. Each instance keeps the augment it was built with
 * and turns it into up to three translated tooltip lines, coloured by the augment's kind.
 */
package com.welvatra.carrypack.augment;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * An item that stands for one {@link PackAugment}. Its tooltip shows the
 * augment's kind, its description, and whether it is inert.
 */
public class PackAugmentItem extends Item {

    private final PackAugment augment;

    public PackAugmentItem(PackAugment augment, Properties properties) {
        super(properties);
        this.augment = augment;
    }

    public PackAugment augment() {
        return augment;
    }

    /**
     * Maps each of the four kinds to a colour. The switch expression has no default, so adding a
     * Kind constant fails to compile until it gets a case here.
     */
    public static ChatFormatting kindColor(PackAugment.Kind kind) {
        return switch (kind) {
            case STATION -> ChatFormatting.AQUA;
            case WORN -> ChatFormatting.GOLD;
            case BOTH -> ChatFormatting.GREEN;
            case ALWAYS -> ChatFormatting.LIGHT_PURPLE;
        };
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The kind line's key ends in the lower-cased kind name, so STATION gives
        // tooltip.fok_carry_pack.pack_augment.station in aqua. Locale.ROOT keeps the lower-casing
        // independent of the default locale.
        tooltip.add(Component.m_237115_(
                "tooltip.fok_carry_pack.pack_augment." + augment.kind().name().toLowerCase(Locale.ROOT)
        ).m_130940_(kindColor(augment.kind())));
        tooltip.add(Component.m_237115_("tooltip.fok_carry_pack.pack_augment." + augment.id())
                .m_130940_(ChatFormatting.GRAY));
        // The red inert line is added only when PackAugmentCompat rejects this augment, so
        // supported augments show two lines.
        if (!PackAugmentCompat.isSupported(augment)) {
            tooltip.add(Component.m_237115_("tooltip.fok_carry_pack.pack_augment.inert")
                    .m_130940_(ChatFormatting.RED));
        }
    }
}
