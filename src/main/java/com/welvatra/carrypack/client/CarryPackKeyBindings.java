/*
 * Registers three key mappings in the mod's category, and on each client tick turns pending
 * presses into OPEN, SIP or CRAFT action packets sent to the server. Registration runs on the mod
 * bus and fills the static fields. The nested handler runs on the Forge bus and reads those
 * fields, so its tick work is skipped until openPack is set. On logout it also clears
 * SyncedWornPacks, so worn-pack state from one world or server does not carry into the next.
 */
package com.welvatra.carrypack.client;

import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.network.PackActionPacket;
import com.welvatra.carrypack.worn.SyncedWornPacks;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side keybinds: open the pack, sip, and craft. Each press sends a
 * {@link PackActionPacket} to the server.
 */
@Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CarryPackKeyBindings {
    public static final String KEY_CATEGORY = "key.categories.fok_carry_pack";

    private static KeyMapping openPack;
    private static KeyMapping sip;
    /**
     * Package-private, unlike the other two mappings, so other classes in this package can read
     * it.
     */
    static KeyMapping craft;

    private CarryPackKeyBindings() {
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Open defaults to Y; sip and craft start unbound.
        openPack = new KeyMapping("key.fok_carry_pack.carry_pack_open", KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM, 89, KEY_CATEGORY);
        sip = new KeyMapping("key.fok_carry_pack.carry_pack_sip", KeyConflictContext.IN_GAME,
                InputConstants.f_84822_, KEY_CATEGORY);
        craft = new KeyMapping("key.fok_carry_pack.carry_pack_craft", KeyConflictContext.IN_GAME,
                InputConstants.f_84822_, KEY_CATEGORY);
        event.register(openPack);
        event.register(sip);
        event.register(craft);
    }

    @Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class InputHandler {
        private InputHandler() {
        }

        // Drop synced worn-pack state when leaving a world or server.
        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            SyncedWornPacks.clear();
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Runs once per tick, in the END phase. It returns while Minecraft's f_91074_ is null,
            // and before the mappings exist; checking openPack covers sip and craft too, since all
            // three are assigned together.
            if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null || openPack == null) {
                return;
            }
            // Looping until m_90859_ returns false sends one packet per queued press, so two
            // presses within one tick send two OPEN packets.
            while (openPack.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new PackActionPacket(PackActionPacket.Action.OPEN));
            }
            while (sip.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new PackActionPacket(PackActionPacket.Action.SIP));
            }
            while (craft.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new PackActionPacket(PackActionPacket.Action.CRAFT));
            }
        }
    }
}
