// Stand-in for Forge's SimpleChannel: message types by id, encoded into a FriendlyByteBuf and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Network;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Network.sendToClient(this, target, encode(message));
    }

    public <M> void sendToServer(M message) {
        Network.sendToServer(this, encode(message));
    }

    public ResourceLocation getName() {
        return name;
    }

    public List<Class<?>> getMessageTypes() {
        return new ArrayList<>(byType.keySet());
    }

    @SuppressWarnings("unchecked")
    public <M> byte[] encode(M message) {
        Message<M> type = (Message<M>) byType.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(type.id());
        type.encoder().accept(message, buf);
        return buf.toByteArray();
    }

    /** Decodes one packet and runs its handler with the given context. */
    public void handle(byte[] data, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf(data);
        Message<?> type = byId.get(buf.m_130242_());
        // An unknown id throws here, whereas Forge logs an error and drops the packet.
        if (type == null) {
            throw new IllegalStateException("Unknown packet id on channel " + name);
        }
        dispatch(type, buf, context);
    }

    private static <M> void dispatch(Message<M> type, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M message = type.decoder().apply(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Packet " + type.type().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        }
        // The handler runs at once on the calling thread, whereas Forge's consumerMainThread
        // queues it on the main thread and marks the packet handled.
        type.handler().accept(message, () -> context);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            if (channel.byId.containsKey(id) || channel.byType.containsKey(type)) {
                throw new IllegalStateException("Message id " + id + " or type " + type.getName() + " registered twice on " + channel.name);
            }
            Message<M> message = new Message<>(id, type, encoder, decoder, handler);
            channel.byId.put(id, message);
            channel.byType.put(type, message);
        }
    }
}
