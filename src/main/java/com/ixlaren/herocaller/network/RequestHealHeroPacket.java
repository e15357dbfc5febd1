/*
 * Heals one recorded hero by a quarter of its maximum health in exchange for one Items.f_42436_
 * item. It rejects missing or dead records, and players without the item unless player.m_7500_()
 * is true. It then looks for the live entity by UUID in four stages: the recorded dimension, the
 * same level after loading the recorded chunk, every level, and finally the same steps again on
 * later ticks. On success it takes the item, heals, plays effects, writes the entity's health and
 * position back into the record, and resends the full list to the sender.
 */
package com.ixlaren.herocaller.network;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * ============================================================
 * [网络通信枢纽] — 治疗同步包
 * ============================================================
 * 消耗一个金苹果，为指定英雄恢复部分生命值。
 */
public class RequestHealHeroPacket {
    private final UUID heroUuid;
    /**
     * retries is not written by encode, so every decoded packet starts at 0. It counts only the
     * rescheduled attempts of this one server-side instance.
     */
    private int retries;

    public RequestHealHeroPacket(UUID heroUuid) {
        this.heroUuid = heroUuid;
    }

    public static void encode(RequestHealHeroPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.heroUuid);
    }

    public static RequestHealHeroPacket decode(FriendlyByteBuf buf) {
        return new RequestHealHeroPacket(buf.m_130259_());
    }

    public static void handle(RequestHealHeroPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            Level level = player.m_9236_();
            if (level instanceof ServerLevel currentServerLevel) {
                HeroSavedData savedData = HeroSavedData.get(currentServerLevel);
                HeroEntry hero = savedData.getHero(msg.heroUuid);

                if (hero == null) {
                    player.m_213846_(Component.m_237115_("msg.miracle_hero_caller.record_not_found").m_130940_(ChatFormatting.RED));
                    return;
                }

                // Dead records are refused before the item count, so they cost nothing and trigger
                // no entity search.
                if (hero.isDead()) {
                    player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.cannot_heal_dead", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.RED));
                    return;
                }

                // 统计玩家背包与副手中的金苹果数量
                int totalApples = 0;
                // The count scans every stack in f_35974_ and adds the m_21206_ stack separately.
                // Only whether the sum reaches 1 matters: 0 in the inventory and 2 in the other
                // stack still passes.
                for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                    ItemStack st = player.m_150109_().f_35974_.get(i);
                    if (st.m_150930_(Items.f_42436_)) {
                        totalApples += st.m_41613_();
                    }
                }
                if (player.m_21206_().m_150930_(Items.f_42436_)) {
                    totalApples += player.m_21206_().m_41613_();
                }

                // When player.m_7500_() is true the count is ignored, and the removal step below
                // is skipped as well.
                if (!player.m_7500_() && totalApples < 1) {
                    player.m_213846_(Component.m_237115_("msg.miracle_hero_caller.need_golden_apple").m_130940_(ChatFormatting.RED));
                    currentServerLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    return;
                }

                // 按记录的维度查找实体
                ResourceLocation dimRes = ResourceLocation.m_135820_(hero.getDimension());
                ServerLevel sourceLevel = null;
                if (dimRes != null) {
                    ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimRes);
                    sourceLevel = player.m_20194_().m_129880_(dimKey);
                }

                if (sourceLevel == null) {
                    sourceLevel = currentServerLevel;
                }

                Entity entity = sourceLevel.m_8791_(hero.getUuid());
                if (entity == null) {
                    // 加载记录位置所在区块后再次查找
                    int chunkX = ((int) Math.floor(hero.getX())) >> 4;
                    int chunkZ = ((int) Math.floor(hero.getZ())) >> 4;
                    ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
                    // A ticket is placed on that chunk and the chunk is requested, then the UUID
                    // lookup is repeated once in the same level.
                    sourceLevel.m_7726_().m_8387_(TicketType.f_9447_, chunkPos, 2, new BlockPos((int) hero.getX(), (int) hero.getY(), (int) hero.getZ()));
                    sourceLevel.m_6325_(chunkX, chunkZ);
                    entity = sourceLevel.m_8791_(hero.getUuid());
                }

                // 仍未找到时遍历所有维度
                if (entity == null) {
                    // Every server level is scanned. sourceLevel is switched to the level that
                    // holds the entity, so the sound and particles later play there.
                    for (ServerLevel lvl : player.m_20194_().m_129785_()) {
                        entity = lvl.m_8791_(hero.getUuid());
                        if (entity != null) {
                            sourceLevel = lvl;
                            break;
                        }
                    }
                }

                // 上面加载的区块，其实体要在之后的刻才进入世界，下一刻再找
                if (entity == null && msg.retries++ < NetworkHandler.ENTITY_LOAD_RETRIES) {
                    NetworkHandler.retryNextTick(() -> handle(msg, ctx));
                    return;
                }

                // This branch is reached with a null entity once the retries are used up. A
                // non-living entity, or one whose m_6084_() is false, gets the same message.
                if (!(entity instanceof LivingEntity living) || !living.m_6084_()) {
                    player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.hero_not_found", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.RED));
                    return;
                }

                // Full health is refused before payment, so the player keeps the item.
                if (living.m_21223_() >= living.m_21233_()) {
                    player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.already_full_health", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.YELLOW));
                    return;
                }

                // 非创造模式下消耗一个金苹果，优先从背包扣除
                if (!player.m_7500_()) {
                    // Exactly one item is taken: from the first matching stack in f_35974_, or
                    // from the m_21206_ stack only when the inventory had none. The earlier count
                    // ensures that one of the two exists.
                    boolean deducted = false;
                    for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                        ItemStack st = player.m_150109_().f_35974_.get(i);
                        if (st.m_150930_(Items.f_42436_)) {
                            st.m_41774_(1);
                            deducted = true;
                            break;
                        }
                    }
                    if (!deducted && player.m_21206_().m_150930_(Items.f_42436_)) {
                        player.m_21206_().m_41774_(1);
                    }
                }

                // 恢复最大生命值的 25%
                float healAmount = living.m_21233_() * 0.25F;
                living.m_5634_(healAmount);

                sourceLevel.m_5594_(null, living.m_20183_(), SoundEvents.f_12321_, SoundSource.PLAYERS, 0.9F, 1.2F);
                
                // 在实体处生成治疗粒子
                sourceLevel.m_8767_(ParticleTypes.f_123750_, 
                        living.m_20185_(), living.m_20186_() + living.m_20192_() * 0.8, living.m_20189_(), 
                        8, 0.4, 0.4, 0.4, 0.1);

                // The record takes its values back from the entity after healing, so it stores
                // whatever health m_5634_ actually produced. It is saved through addOrUpdateHero
                // before the list is sent.
                hero.setHealth(living.m_21223_());
                hero.setMaxHealth(living.m_21233_());
                hero.setPos(living.m_20185_(), living.m_20186_(), living.m_20189_());
                savedData.addOrUpdateHero(hero);

                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.heal_success", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.GREEN));

                List<HeroEntry> list = new ArrayList<>(savedData.getAllHeroes());
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncHeroListPacket(list));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
