// Stand-in for Forge's SimpleChannel (stubs/): registered message types; a message is encoded into
// a FriendlyByteBuf when sent and decoded and handled on the other side's next tick.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record MessageType<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private record Sent(NetworkDirection direction, MessageType<?> type, FriendlyByteBuf buf, ServerPlayer player) { }

    private final ResourceLocation name;
    private final Map<Class<?>, MessageType<?>> types = new HashMap<>();
    private final List<Sent> inFlight = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The direction is ignored, so a type can travel either way; Forge refuses a message received
     * against its registered direction.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id);
    }

    public int messageTypeCount() { return types.size(); }

    public <M> void sendToServer(M message) {
        // The server's player stands as sender, since client and server share one process here.
        send(NetworkDirection.PLAY_TO_SERVER, message, ServerLifecycleHooks.getCurrentServer().getPlayer());
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        send(NetworkDirection.PLAY_TO_CLIENT, message, (ServerPlayer) target.target());
    }

    @SuppressWarnings("unchecked")
    private <M> void send(NetworkDirection direction, M message, ServerPlayer player) {
        MessageType<M> type = (MessageType<M>) types.get(message.getClass());
        if (type == null) throw new IllegalArgumentException("unregistered message " + message.getClass() + " on " + name);
        // Only the body is written; Forge also writes the id as a leading byte, which here travels
        // as the Sent record's type.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        type.encoder.accept(message, buf);
        // Nothing is transmitted yet; the buffer waits in inFlight until deliver runs for this
        // direction at the receiving side's tick.
        inFlight.add(new Sent(direction, type, buf, player));
    }

    public void deliver(NetworkDirection direction) {
        List<Sent> arrived = inFlight.stream().filter(s -> s.direction == direction).toList();
        inFlight.removeAll(arrived);
        arrived.forEach(this::handle);
    }

    private <M> void handle(Sent sent) {
        @SuppressWarnings("unchecked") MessageType<M> type = (MessageType<M>) sent.type;
        M message = type.decoder.apply(sent.buf);
        if (sent.buf.readableBytes() != 0) throw new IllegalStateException("message " + type.type + " left bytes unread");
        NetworkEvent.Context context = new NetworkEvent.Context(sent.direction,
                sent.direction == NetworkDirection.PLAY_TO_SERVER ? sent.player : null);
        type.handler.accept(message, () -> context);
    }

    public void clear() { inFlight.clear(); }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { this.handler = handler; return this; }

        public void add() {
            if (channel.types.values().stream().anyMatch(t -> t.id == id)) throw new IllegalStateException("message id " + id + " taken on " + channel.name);
            channel.types.put(type, new MessageType<>(id, type, encoder, decoder, handler));
        }
    }
}
