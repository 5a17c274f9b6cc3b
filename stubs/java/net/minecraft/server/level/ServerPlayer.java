// Stand-in for Minecraft's ServerPlayer: a player on the server with its connection, recipe book and menu ids.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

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
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (f_36096_ != f_36095_) {
            m_6915_();
        }
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, m_150109_(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        f_36096_ = menu;
        return OptionalInt.of(id);
    }

    @Override
    public void m_6915_() { // closeContainer
        if (f_36096_ != f_36095_) {
            f_36096_.m_6877_(this);
        }
        super.m_6915_();
    }

    @Override
    public void tick() {
        super.tick();
        f_36096_.m_38946_();
    }
}
