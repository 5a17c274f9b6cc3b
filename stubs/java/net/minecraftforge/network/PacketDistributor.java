// Stand-in for Forge's PacketDistributor: picks which players a server packet goes to.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> p -> p == player);
    /** The entity itself if a player, and every player tracking it (the host's tracking). */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            entity -> p -> standin.Host.isTracking(p, entity));

    private final Function<T, Predicate<ServerPlayer>> selector;

    private PacketDistributor(Function<T, Predicate<ServerPlayer>> selector) {
        this.selector = selector;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(selector.apply(input.get()));
    }

    public static final class PacketTarget {
        private final Predicate<ServerPlayer> players;

        private PacketTarget(Predicate<ServerPlayer> players) {
            this.players = players;
        }

        public boolean includes(ServerPlayer player) {
            return players.test(player);
        }
    }
}
