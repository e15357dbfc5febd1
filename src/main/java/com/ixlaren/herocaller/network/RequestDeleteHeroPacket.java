/*
 * Carries one hero UUID from client to server. The server handler removes that record from the
 * HeroSavedData of the sender's level and confirms to the sender. It then replies with a
 * SyncHeroListPacket holding every remaining entry, the same reply the heal and list packets send.
 */
package com.ixlaren.herocaller.network;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * ============================================================
 * [网络通信枢纽] — 删除记录包
 * ============================================================
 * 从存档中删除指定英雄的记录。
 */
public class RequestDeleteHeroPacket {
    private final UUID heroUuid;

    public RequestDeleteHeroPacket(UUID heroUuid) {
        this.heroUuid = heroUuid;
    }

    /**
     * encode and decode must stay in step: the UUID is the whole payload, written here and read
     * back by decode.
     */
    public static void encode(RequestDeleteHeroPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.heroUuid);
    }

    public static RequestDeleteHeroPacket decode(FriendlyByteBuf buf) {
        return new RequestDeleteHeroPacket(buf.m_130259_());
    }

    public static void handle(RequestDeleteHeroPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the body onto the main thread rather than the network thread, while
        // setPacketHandled below is called at once, without waiting for the body.
        ctx.get().enqueueWork(() -> {
            // A null sender means the packet did not arrive from a player connection, so nothing
            // is changed.
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            Level level = player.m_9236_();
            if (level instanceof ServerLevel currentServerLevel) {
                HeroSavedData savedData = HeroSavedData.get(currentServerLevel);
                // 从存档中移除该记录
                savedData.removeHero(msg.heroUuid);

                player.m_213846_(Component.m_237115_("msg.miracle_hero_caller.delete_success").m_130940_(ChatFormatting.GREEN));

                // 向玩家同步最新的英雄列表
                List<HeroEntry> list = new ArrayList<>(savedData.getAllHeroes());
                // The list was copied into a new ArrayList so the packet holds its own list.
                // PacketDistributor.PLAYER sends it only to this player.
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncHeroListPacket(list));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
