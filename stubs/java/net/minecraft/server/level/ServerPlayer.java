// Stand-in for Minecraft's ServerPlayer: a player on the server with its connection, recipe book and menu ids.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_; // connection
    public final MinecraftServer f_8924_; // server
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(true), this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) m_9236_();
    }

    public ServerRecipeBook m_8952_() { // getRecipeBook
        return recipeBook;
    }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) { // openMenu
        return provider == null ? OptionalInt.empty() : standin.Network.openScreen(this, provider, null);
    }

    @Override
    public void m_6915_() { // closeContainer
        int containerId = f_36096_.f_38840_;
        doCloseContainer();
        standin.Network.closeClientMenu(this, containerId);
    }

    /** Closes the menu on the server only (the client asked for it). */
    public void doCloseContainer() {
        if (f_36096_ != f_36095_) {
            f_36096_.m_6877_(this);
        }
        super.m_6915_();
    }

    /** Death: the inventory drops (unless keepInventory) through LivingDropsEvent, spawned unless it is canceled. */
    @Override
    public void die(DamageSource source) {
        // Death here only drops the inventory through LivingDropsEvent, whereas Minecraft's
        // ServerPlayer.die also broadcasts the death message, drops experience and updates
        // statistics and scores.
        Level level = m_9236_();
        List<ItemEntity> drops = new ArrayList<>();
        if (!level.m_46469_().m_46207_(GameRules.f_46133_)) {
            Inventory inventory = m_150109_();
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.removeItemNoUpdate(i);
                if (!stack.m_41619_()) {
                    ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + 1.32, m_20189_(), stack);
                    item.setPickUpDelay(40);
                    drops.add(item);
                }
            }
        }
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) {
            drops.forEach(level::m_7967_);
        }
    }

    @Override
    public void tick() {
        super.tick();
        f_36096_.m_38946_();
    }
}
