package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.CarryPackMod;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Soft-dependency boundary for augment functions that other mods implement.
 *
 * <p>Kaos Protocol and LSO are reached by reflection. Every bridge call
 * returns false when its mod is absent or the call cannot be made, so the
 * augment degrades instead of crashing.
 */
public final class PackAugmentCompat {
    public static final String KAOS = "fok_kaos_protocol";
    public static final String LSO = "legendarysurvivaloverhaul";
    public static final String TACZ = "tacz";
    public static final String AUGMENT = "fok_augment_protocol";

    private static final String JAM_SERVICE = "com.welvatra.kaosprotocol.gun.durability.JamWorkerService";
    private static final String GUN_UPGRADE_MENU = "com.welvatra.kaosprotocol.gun.quality.GunUpgradeMenu";
    private static final String FOULING_STATE = "com.welvatra.kaosprotocol.gun.durability.FoulingState";
    private static final String GUN_HELPER = "com.welvatra.kaosprotocol.gun.TaczGunHelper";
    private static final String THIRST_UTIL = "sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil";
    private static final String BODY_DAMAGE_UTIL = "sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil";
    private static final String BODY_PART_ENUM = "sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum";

    private PackAugmentCompat() {
    }

    public static boolean isLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    /**
     * Whether an augment's function can work at all in this instance — its
     * backing mods are present.
     */
    public static boolean isSupported(PackAugment augment) {
        // Augments not listed need no other mod and always count as supported.
        return switch (augment) {
            case GUNSMITH_KIT, AMMO_PRESS -> isLoaded(TACZ);
            // AMMO_FEED needs both TaCZ and the augment protocol mod.
            case AMMO_FEED -> isLoaded(TACZ) && isLoaded(AUGMENT);
            case RECALL_ANCHOR -> isLoaded(AUGMENT);
            case HYDRATION_BLADDER, INSULATED_LINING -> isLoaded(LSO);
            default -> true;
        };
    }

    /** True when the stack is a damageable TaCZ item. */
    public static boolean isTaczGun(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Requires both the tacz namespace and a damageable item, so non-damageable TaCZ items
        // return false.
        return id != null && TACZ.equals(id.m_135827_()) && stack.m_41763_();
    }

    /** Kaos clearJam worker; returns whether the bridge call ran. */
    public static boolean clearJam(ServerPlayer player) {
        if (!isLoaded(KAOS)) {
            return false;
        }
        try {
            Class<?> service = Class.forName(JAM_SERVICE);
            Method clearJam = service.getMethod("clearJam", ServerPlayer.class);
            clearJam.invoke(null, player);
            return true;
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.debug("Kaos jam clear unavailable", e);
            return false;
        }
    }

    /**
     * Whether the gun's condition may be restored: false when Kaos reports it
     * as a heavy weapon, true otherwise or when Kaos is absent.
     */
    public static boolean canRestoreCondition(ItemStack gun) {
        // Without Kaos no heavy-weapon rule exists, so restoring is allowed.
        if (!isLoaded(KAOS)) {
            return true;
        }
        try {
            Class<?> helper = Class.forName(GUN_HELPER);
            Method isHeavy = helper.getMethod("isHeavy", ItemStack.class);
            // Only an explicit TRUE blocks restoring; a null or non-Boolean result allows it.
            return !Boolean.TRUE.equals(isHeavy.invoke(null, gun));
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.debug("Kaos heavy-weapon check unavailable", e);
            // A failed check allows restoring rather than blocking it.
            return true;
        }
    }

    /** Kaos FoulingState.cleanMainHand; returns whether the bridge call ran. */
    public static boolean cleanFouling(ServerPlayer player) {
        if (!isLoaded(KAOS)) {
            return false;
        }
        try {
            Class<?> state = Class.forName(FOULING_STATE);
            Method cleanMainHand = state.getMethod("cleanMainHand", ServerPlayer.class);
            cleanMainHand.invoke(null, player);
            return true;
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.debug("Kaos fouling clean unavailable", e);
            return false;
        }
    }

    /** Opens Kaos' upgrade GUI at a position; returns whether the bridge call ran. */
    public static boolean openGunUpgrade(ServerPlayer player, BlockPos bench) {
        if (!isLoaded(KAOS)) {
            return false;
        }
        try {
            Class<?> menu = Class.forName(GUN_UPGRADE_MENU);
            Method openAt = menu.getMethod("openAt", ServerPlayer.class, BlockPos.class);
            openAt.invoke(null, player, bench);
            return true;
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.debug("Kaos gun upgrade unavailable", e);
            return false;
        }
    }

    /** LSO ThirstUtil.takeDrink; returns whether the bridge call ran. */
    public static boolean drink(Player player, int hydration, float saturation) {
        if (!isLoaded(LSO)) {
            return false;
        }
        try {
            Class<?> thirst = Class.forName(THIRST_UTIL);
            Method takeDrink = thirst.getMethod("takeDrink", Player.class, int.class, float.class);
            // True only means the call ran, not that the drink changed the player's thirst.
            takeDrink.invoke(null, player, hydration, saturation);
            return true;
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.debug("LSO drink unavailable", e);
            return false;
        }
    }

    /**
     * Heals every LSO body part by {@code amount}. Returns whether the bridge
     * call ran (false when LSO is absent).
     */
    public static boolean healBodyParts(Player player, float amount) {
        if (!isLoaded(LSO)) {
            return false;
        }
        try {
            Class<?> partEnum = Class.forName(BODY_PART_ENUM);
            Class<?> util = Class.forName(BODY_DAMAGE_UTIL);
            Method healBodyPart = util.getMethod("healBodyPart",
                    Player.class, partEnum, float.class);
            // Heals each constant of the body-part enum in turn; a failure partway leaves earlier
            // parts already healed and returns false.
            for (Object part : partEnum.getEnumConstants()) {
                healBodyPart.invoke(null, player, part, amount);
            }
            return true;
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.debug("LSO body-part healing unavailable", e);
            return false;
        }
    }
}
