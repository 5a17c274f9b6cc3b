// Stand-in host network: the one in-JVM client and the server exchange encoded packets, delivered on flush().
package standin;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import org.jetbrains.annotations.Nullable;

public final class Network {
    /** The server-side player of the client in this JVM; null while no client is connected. */
    @Nullable
    public static volatile ServerPlayer clientPlayer;
    /** Opens the client menu and screen from the server menu and its extra data (set by the client host). */
    @Nullable
    public static volatile ScreenOpener clientScreenOpener;
    private static final Deque<Runnable> QUEUE = new ArrayDeque<>();

    private Network() {
    }

    public interface ScreenOpener {
        /** extraData is null for a menu opened without extra data (a plain MenuType). */
        void open(ServerPlayer player, AbstractContainerMenu serverMenu, Component title, @Nullable FriendlyByteBuf extraData);

        /** Called on the server as the menu opens, before any change is sent (sets the menu's synchronizer). */
        void serverOpened(ServerPlayer player, AbstractContainerMenu serverMenu);

        /** The server closed the player's menu: the client closes its screen without answering. */
        void closed(ServerPlayer player, int containerId);
    }

    /** Queues a server packet for the client if the target includes the client's player. */
    public static void sendToClient(SimpleChannel channel, PacketDistributor.PacketTarget target, byte[] data) {
        ServerPlayer player = clientPlayer;
        if (player != null && target.includes(player)) {
            // Handlers run on whichever thread calls flush(); in Forge they run on the network
            // thread and must enqueue work to reach the game thread.
            queue(() -> channel.handle(data, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null)));
        }
    }

    /** Queues a client packet for the server, sent by the client's player. */
    public static void sendToServer(SimpleChannel channel, byte[] data) {
        ServerPlayer sender = clientPlayer;
        if (sender == null) {
            throw new IllegalStateException("No client connected to send a packet from");
        }
        queue(() -> channel.handle(data, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender)));
    }

    /** Queues a delivery (the handling on the other side) for the next flush. */
    public static synchronized void queue(Runnable delivery) {
        QUEUE.add(delivery);
    }

    private static synchronized Runnable poll() {
        return QUEUE.poll();
    }

    public static synchronized int pending() {
        return QUEUE.size();
    }

    public static synchronized void clear() {
        QUEUE.clear();
    }

    /** Delivers every queued packet, including ones sent while delivering; returns how many. */
    public static int flush() {
        int delivered = 0;
        for (Runnable next = poll(); next != null; next = poll()) {
            next.run();
            delivered++;
        }
        return delivered;
    }

    /** Opens the provider's menu for the player on the server; the client side follows on flush. */
    public static OptionalInt openScreen(ServerPlayer player, MenuProvider provider, @Nullable Consumer<FriendlyByteBuf> extraData) {
        if (player.f_36096_ != player.f_36095_) {
            player.m_6915_();
        }
        int id = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, player.m_150109_(), player);
        if (menu == null) {
            return OptionalInt.empty();
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        if (extraData != null) {
            extraData.accept(buf);
        }
        player.f_36096_ = menu;
        Component title = provider.getDisplayName();
        ScreenOpener opener = clientScreenOpener;
        if (opener != null && player == clientPlayer) {
            // No size limit is checked on the extra data, unlike Forge's NetworkHooks.openScreen,
            // which rejects more than 32600 bytes.
            byte[] bytes = extraData == null ? null : buf.toByteArray();
            queue(() -> opener.open(player, menu, title, bytes == null ? null : new FriendlyByteBuf(bytes)));
            opener.serverOpened(player, menu);
        }
        return OptionalInt.of(id);
    }

    /** Tells the client that the server closed the player's menu (delivered on flush). */
    public static void closeClientMenu(ServerPlayer player, int containerId) {
        ScreenOpener opener = clientScreenOpener;
        if (opener != null && player == clientPlayer) {
            queue(() -> opener.closed(player, containerId));
        }
    }
}
