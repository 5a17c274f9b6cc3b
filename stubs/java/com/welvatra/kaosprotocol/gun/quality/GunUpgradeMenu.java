// Stand-in for the Kaos Protocol mod's gun upgrade menu, opened at a bench position (mod id fok_kaos_protocol).
package com.welvatra.kaosprotocol.gun.quality;

import com.welvatra.kaosprotocol.KaosProtocolMod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class GunUpgradeMenu extends AbstractContainerMenu {
    private final BlockPos bench;

    public GunUpgradeMenu(int id, Inventory inventory) {
        this(id, inventory, BlockPos.f_121853_);
    }

    public GunUpgradeMenu(int id, Inventory inventory, BlockPos bench) {
        super(KaosProtocolMod.GUN_UPGRADE.get(), id);
        this.bench = bench;
    }

    public static void openAt(ServerPlayer player, BlockPos bench) {
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new GunUpgradeMenu(id, inventory, bench),
                Component.m_237115_("container.fok_kaos_protocol.gun_upgrade")));
    }

    public BlockPos bench() {
        return bench;
    }

    @Override
    public boolean m_6875_(Player player) { // stillValid
        return player.m_20275_(bench.m_123341_() + 0.5D, bench.m_123342_() + 0.5D, bench.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) { // quickMoveStack
        return ItemStack.f_41583_;
    }
}
