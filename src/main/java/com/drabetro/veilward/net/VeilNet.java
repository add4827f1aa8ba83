/*
 * Sets up a versioned network channel with one server-to-client message, VeilPacket, and sends it
 * to single players. register must run before any send. sendIfPresent then delivers only to a
 * player whose side has the channel, and the client handler hands each packet to VeilClient.start
 * on the main thread.
 */
package com.drabetro.veilward.net;

import com.drabetro.veilward.client.VeilClient;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Single packet on a versioned channel: S→C VeilPacket. */
public final class VeilNet {
    private static final String VERSION = "1";
    /**
     * acceptMissingOr(VERSION) admits peers that either lack this channel or report version "1",
     * so clients without the mod can still connect.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("veilward", "veil"),
            () -> VERSION,
            NetworkRegistry.acceptMissingOr(VERSION),
            NetworkRegistry.acceptMissingOr(VERSION));

    private static boolean registered;

    public static void register() {
        if (registered) return; // register only once
        registered = true;
        CHANNEL.registerMessage(0, VeilPacket.class, VeilPacket::encode, VeilPacket::decode,
                VeilNet::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /** Sends only if the player's client has this mod; returns whether it was sent. */
    public static boolean sendIfPresent(ServerPlayer p, VeilPacket pkt) {
        // Because missing channels are accepted, this check keeps packets away from clients that
        // could not decode them.
        if (!CHANNEL.isRemotePresent(p.f_8906_.f_9742_)) return false;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), pkt);
        return true;
    }

    private static void handle(VeilPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers to the main thread, and DistExecutor only runs VeilClient code on the
        // client side.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> VeilClient.start(pkt)));
        ctx.get().setPacketHandled(true);
    }

    private VeilNet() {}
}
