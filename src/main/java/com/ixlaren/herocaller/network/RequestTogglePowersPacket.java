/*
 * Handles a client request to switch a saved hero's powers off or on. It follows the same path as
 * the follow and stay handlers: check the sender and the record, refuse dead heroes, and flip
 * powersDisabled on the HeroEntry. It then searches for the entity through the record's dimension,
 * then a request for the chunk at its saved position, then every level. A living entity found this
 * way gets the flag and an effect change. The player then gets a message and a sound, and the
 * saved list is synced back.
 */
package com.ixlaren.herocaller.network;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;
import com.ixlaren.herocaller.events.HeroTrackerEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestTogglePowersPacket {
    private final UUID heroUuid;

    public RequestTogglePowersPacket(UUID heroUuid) {
        this.heroUuid = heroUuid;
    }

    /**
     * One UUID is written and one is read; encode and decode must agree on that.
     */
    public static void encode(RequestTogglePowersPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.heroUuid);
    }

    public static RequestTogglePowersPacket decode(FriendlyByteBuf buf) {
        return new RequestTogglePowersPacket(buf.m_130259_());
    }

    public static void handle(RequestTogglePowersPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel currentServerLevel)) {
                return;
            }

            HeroSavedData savedData = HeroSavedData.get(currentServerLevel);
            HeroEntry hero = savedData.getHero(msg.heroUuid);

            if (hero == null) {
                player.m_213846_(Component.m_237115_("msg.miracle_hero_caller.record_not_found").m_130940_(ChatFormatting.RED));
                return;
            }

            // Dead heroes are refused with the same message key the follow handler sends. This
            // happens before the flag flips, so nothing is saved.
            if (hero.isDead()) {
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.cannot_follow_dead", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.RED));
                return;
            }

            // Unlike follow and stay, this toggle changes no other field of the record.
            boolean newPowersDisabled = !hero.isPowersDisabled();
            hero.setPowersDisabled(newPowersDisabled);

            ResourceLocation dimLoc = ResourceLocation.m_135820_(hero.getDimension());
            ServerLevel sourceLevel = null;
            if (dimLoc != null) {
                ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
                sourceLevel = player.m_20194_().m_129880_(dimKey);
            }
            // The player's current level is used when either the dimension string or the level
            // lookup for it gives null.
            if (sourceLevel == null) {
                sourceLevel = currentServerLevel;
            }

            Entity entity = sourceLevel.m_8791_(hero.getUuid());
            if (entity == null) {
                // Floor first, then shift by 4 to get the chunk. For example, z = -16.5 floors to
                // -17, and -17 >> 4 = -2, whereas casting first would give -16 >> 4 = -1.
                int chunkX = ((int) Math.floor(hero.getX())) >> 4;
                int chunkZ = ((int) Math.floor(hero.getZ())) >> 4;
                ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
                sourceLevel.m_7726_().m_8387_(TicketType.f_9447_, chunkPos, 2, new BlockPos((int) hero.getX(), (int) hero.getY(), (int) hero.getZ()));
                sourceLevel.m_6325_(chunkX, chunkZ);
                entity = sourceLevel.m_8791_(hero.getUuid());
            }

            if (entity == null) {
                // Moving sourceLevel here matters: clearNearbyClones below is given sourceLevel,
                // so it acts in the level where the entity was actually found.
                for (ServerLevel lvl : player.m_20194_().m_129785_()) {
                    entity = lvl.m_8791_(hero.getUuid());
                    if (entity != null) {
                        sourceLevel = lvl;
                        break;
                    }
                }
            }

            // Any LivingEntity qualifies here, not only a PathfinderMob as in the follow and stay
            // handlers, provided m_6084_ returns true.
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                living.getPersistentData().m_128379_("MiracleHeroPowersDisabled", newPowersDisabled);

                // Disabling calls m_21195_ with MobEffects.f_19591_, then clearNearbyClones around
                // the entity's m_20182_. Enabling applies a new MobEffectInstance of that effect
                // for 60 * 20 = 1200 ticks at amplifier 1, with both boolean flags false.
                if (newPowersDisabled) {
                    living.m_21195_(MobEffects.f_19591_);
                    HeroTrackerEvents.clearNearbyClones(sourceLevel, living.m_20182_());
                } else {
                    // Restore the effect for one minute.
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60 * 20, 1, false, false));
                }
            }

            // The message and sound reflect the new state even when no entity was reached.
            if (newPowersDisabled) {
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.powers_disabled", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.RED));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.7f, 1.2f);
            } else {
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.powers_enabled", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.GREEN));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.7f, 1.2f);
            }

            // Saving comes after the entity work. The sync sends every saved hero, and only to the
            // requesting player.
            savedData.addOrUpdateHero(hero);
            List<HeroEntry> list = new ArrayList<>(savedData.getAllHeroes());
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncHeroListPacket(list));
        });

        // The packet is marked handled from outside the queued lambda.
        ctx.get().setPacketHandled(true);
    }
}
