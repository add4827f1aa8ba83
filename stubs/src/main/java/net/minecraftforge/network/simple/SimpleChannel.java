// Stand-in for Forge: a channel that encodes, decodes and hands each message to this process's client handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Unlike Forge, send never transmits: unless target.player().f_8906_.f_9742_.integrated is true it
 * only logs the encoded byte count, otherwise it decodes in place and calls the handler at once;
 * registerMessage ignores the direction.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> types = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> type,
            BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        IndexedMessageCodec.MessageHandler<MSG> h = new IndexedMessageCodec.MessageHandler<>(index, encoder, decoder, handler);
        types.put(type, h);
        return h;
    }

    public boolean isRemotePresent(Connection connection) { return connection.remoteChannels.containsKey(name); }

    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        IndexedMessageCodec.MessageHandler<MSG> h = (IndexedMessageCodec.MessageHandler<MSG>) types.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        h.encoder().accept(message, buf);
        if (!target.player().f_8906_.f_9742_.integrated) {
            LogManager.getLogger("Network").info("{}: {} bytes to {}", name, buf.writerIndex(), target.player().m_6302_());
            return;
        }
        NetworkEvent.Context ctx = new NetworkEvent.Context();
        h.handler().accept(h.decoder().apply(buf), () -> ctx);
    }
}
