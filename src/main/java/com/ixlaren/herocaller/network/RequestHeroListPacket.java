/*
 * An empty request whose server handler refreshes each saved hero record from its loaded entity,
 * when one exists, and sends the whole list to the requesting player as a SyncHeroListPacket. For
 * each entry it searches every level by UUID. The first LivingEntity found supplies the position,
 * dimension, health, maximum health and dead flag, plus the custom name when one is present.
 */
package com.ixlaren.herocaller.network;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * ============================================================
 * [网络通信枢纽] — 请求英雄列表
 * ============================================================
 * 客户端请求服务器中所有已记录英雄的最新状态。
 */
public class RequestHeroListPacket {

    public RequestHeroListPacket() {}

    /**
     * The packet has no fields, so encode writes nothing and decode just builds a new instance.
     */
    public static void encode(RequestHeroListPacket msg, FriendlyByteBuf buf) {}

    public static RequestHeroListPacket decode(FriendlyByteBuf buf) {
        return new RequestHeroListPacket();
    }

    public static void handle(RequestHeroListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            Level level = player.m_9236_();
            if (level instanceof ServerLevel serverLevel) {
                HeroSavedData savedData = HeroSavedData.get(serverLevel);
                List<HeroEntry> list = new ArrayList<>();

                for (HeroEntry entry : savedData.getAllHeroes()) {
                    // 在所有维度中查找已加载的实体，并同步其位置、维度、生命值与名称
                    for (ServerLevel lvl : player.m_20194_().m_129785_()) {
                        Entity entity = lvl.m_8791_(entry.getUuid());
                        if (entity instanceof LivingEntity living) {
                            entry.setPos(living.m_20185_(), living.m_20186_(), living.m_20189_());
                            // The dimension string comes from the level's key, in the same form
                            // that RequestHealHeroPacket parses back with
                            // ResourceLocation.m_135820_.
                            entry.setDimension(lvl.m_46472_().m_135782_().toString());
                            entry.setHealth(living.m_21223_());
                            entry.setMaxHealth(living.m_21233_());
                            entry.setDead(!living.m_6084_());
                            // The stored custom name is overwritten only when m_8077_() is true,
                            // so an entity without one keeps the previous value.
                            if (living.m_8077_()) {
                                entry.setCustomName(living.m_7770_().getString());
                            }
                            break;
                        }
                    }
                    list.add(entry);
                }

                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncHeroListPacket(list));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
