/*
 * Brings a living hero to the requesting player for EMERALD_COST emeralds, a cost waived when
 * player.m_7500_() is true. After checking the record and counting emeralds, handle searches in
 * widening steps: first the saved dimension, or the current one if that is unusable, then that
 * level again after ticketing and loading the hero's chunk, then every level. If the hero is still
 * missing, handle re-queues itself for a later tick, up to NetworkHandler.ENTITY_LOAD_RETRIES
 * times. Once found, the entity is moved or sent across dimensions and the emeralds are taken only
 * if it arrived. The record and the client list are then refreshed.
 */
package com.ixlaren.herocaller.network;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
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
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestSummonPacket {

    private final UUID heroUuid;
    /**
     * encode does not write this field, so every decoded packet starts at 0. It grows only when
     * handle runs again with this same object after a failed search.
     */
    private int retries;

    public RequestSummonPacket(UUID heroUuid) {
        this.heroUuid = heroUuid;
    }

    public static void encode(RequestSummonPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.heroUuid);
    }

    public static RequestSummonPacket decode(FriendlyByteBuf buf) {
        return new RequestSummonPacket(buf.m_130259_());
    }

    /**
     * The cost is checked before the search but deducted only after a successful move, so a failed
     * summon costs nothing.
     */
    public static final int EMERALD_COST = 5;

    public static void handle(RequestSummonPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            if (!(player.m_9236_() instanceof ServerLevel currentServerLevel)) return;
            HeroSavedData heroSavedData = HeroSavedData.get(currentServerLevel);
            HeroEntry hero = heroSavedData.getHero(msg.heroUuid);
            if (hero == null) {
                player.m_213846_(Component.m_237115_("msg.miracle_hero_caller.record_not_found").m_130940_(ChatFormatting.RED));
                return;
            }

            // Dead heroes are refused here; only the revive request accepts them.
            if (hero.isDead()) {
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.hero_dead", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.RED));
                return;
            }

            // Check emeralds
            int totalEmeralds = 0;
            // Emeralds are summed over the inventory list plus the stack from player.m_21206_().
            // The total also goes into the refusal message, so the player sees how many they hold.
            for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                ItemStack st = player.m_150109_().f_35974_.get(i);
                if (st.m_150930_(Items.f_42616_)) totalEmeralds += st.m_41613_();
            }
            if (player.m_21206_().m_150930_(Items.f_42616_)) totalEmeralds += player.m_21206_().m_41613_();

            if (!player.m_7500_() && totalEmeralds < EMERALD_COST) {
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.not_enough_emeralds", totalEmeralds).m_130940_(ChatFormatting.RED));
                currentServerLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1f, 1f);
                return;
            }

            // Find hero entity (can be in any dimension)
            Entity entity = null;
            ServerLevel sourceLevel = null;

            // First check the dimension stored in hero record
            ResourceLocation dimLoc = ResourceLocation.m_135820_(hero.getDimension());
            // If parsing gives null, or the server returns no level for the key, sourceLevel stays
            // null and the player's current level is searched instead.
            if (dimLoc != null) {
                ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
                sourceLevel = player.m_20194_().m_129880_(dimKey);
            }

            if (sourceLevel == null) {
                // Fallback to current level if saved dimension is invalid
                sourceLevel = currentServerLevel;
            }

            entity = sourceLevel.m_8791_(hero.getUuid());

            // Force chunk load if entity not found (might be in unloaded chunk)
            if (entity == null) {
                // Flooring before the shift keeps negative coordinates in the right chunk: x =
                // -0.5 floors to -1, and -1 >> 4 is -1, while plain truncation would give 0 and so
                // chunk 0.
                int chunkX = (int) Math.floor(hero.getX()) >> 4;
                int chunkZ = (int) Math.floor(hero.getZ()) >> 4;
                ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);

                // Add a region ticket around the hero's chunk
                sourceLevel.m_7726_().m_8387_(TicketType.f_9447_, chunkPos, 2,
                        new BlockPos((int) hero.getX(), (int) hero.getY(), (int) hero.getZ()));

                // Check again after forcing chunk load
                sourceLevel.m_6325_(chunkX, chunkZ);
                entity = sourceLevel.m_8791_(hero.getUuid());
            }

            // Final fallback: search all dimensions
            if (entity == null) {
                // This full scan also finds a hero whose saved dimension is out of date. It sets
                // sourceLevel, so the cross-dimension check below sees where the entity really is.
                for (ServerLevel lvl : player.m_20194_().m_129785_()) {
                    entity = lvl.m_8791_(hero.getUuid());
                    if (entity != null) {
                        sourceLevel = lvl;
                        break;
                    }
                }
            }

            // A chunk loaded above brings its entities in on a later tick, so look again then
            if (entity == null && msg.retries++ < NetworkHandler.ENTITY_LOAD_RETRIES) {
                // The post-increment compares the old count. With a limit of 2, the first two
                // failed passes see 0 and 1 and retry, while the third sees 2 and falls through to
                // the not-found message. Each retry repeats every step above, including the
                // emerald count.
                NetworkHandler.retryNextTick(() -> handle(msg, ctx));
                return;
            }

            if (entity == null) {
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.hero_not_found", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.RED));
                return;
            }

            // Make the hero persistent
            if (entity instanceof Mob mob) {
                mob.m_21530_();
            }

            // Work out the target and teleport
            double angle = Math.toRadians(player.m_146908_() + 90);
            // This is the same placement as revive: yaw 0 gives dirX 0 and dirZ 1, so the hero
            // lands 1.2 blocks along +Z at the player's height.
            double dirX = Math.cos(angle);
            double dirZ = Math.sin(angle);
            double targetX = player.m_20185_() + dirX * 1.2;
            double targetY = player.m_20186_();
            double targetZ = player.m_20189_() + dirZ * 1.2;
            // Only a hero in another level goes through changeDimension; in the player's own level
            // it is simply moved with m_7678_.
            if (sourceLevel != currentServerLevel) {
                entity = entity.changeDimension(currentServerLevel, new ITeleporter() {
                    @Override
                    public Entity placeEntity(Entity ent, ServerLevel currentWorld,
                            ServerLevel destWorld, float yaw,
                            Function<Boolean, Entity> repositionEntity) {
                        // The entity returned by repositionEntity may not be ent, so the position
                        // is applied to that result. A null result leaves entity null and leads to
                        // the not-found branch below.
                        Entity placed = repositionEntity.apply(false);
                        if (placed != null) {
                            placed.m_7678_(targetX, targetY, targetZ, player.m_146908_(), 0);
                        }
                        return placed;
                    }
                });
            } else {
                entity.m_7678_(targetX, targetY, targetZ, player.m_146908_(), 0);
            }


            if (entity != null) {
                // Take the emeralds, once the hero has arrived
                if (!player.m_7500_()) {
                    int toDeduct = EMERALD_COST;
                    // Emeralds are taken slot by slot: with stacks of 3 and 4 and a cost of 5, the
                    // first loses 3 and the second 2. The m_21206_() stack is touched only if
                    // something is still owed.
                    for (int i = 0; i < player.m_150109_().f_35974_.size() && toDeduct > 0; i++) {
                        ItemStack st = player.m_150109_().f_35974_.get(i);
                        if (st.m_150930_(Items.f_42616_)) {
                            int take = Math.min(toDeduct, st.m_41613_());
                            st.m_41774_(take);
                            toDeduct -= take;
                        }
                    }
                    if (toDeduct > 0 && player.m_21206_().m_150930_(Items.f_42616_)) {
                        int take = Math.min(toDeduct, player.m_21206_().m_41613_());
                        player.m_21206_().m_41774_(take);
                        toDeduct -= take;
                    }
                    currentServerLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1f, 1.2f);
                }

                // These run after the move so they act on the entity that actually arrived, which
                // after changeDimension may be a different object.
                entity.m_20256_(Vec3.f_82478_);
                entity.f_19789_ = 0f;

                currentServerLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1f, 1.1f);
                currentServerLevel.m_8767_(ParticleTypes.f_123760_, targetX, targetY + 1.0, targetZ, 40, 0.4, 0.6, 0.4, 0.15);
                currentServerLevel.m_8767_(ParticleTypes.f_123767_, targetX, targetY + 0.8, targetZ, 20, 0.3, 0.5, 0.3, 0.1);

                // Message with localized name and green color
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.summon_success", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.GREEN));

                // Sync hero data
                hero.setPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                // The record takes the position and dimension where the entity now is. Health is
                // copied only for a LivingEntity; otherwise the old values stay.
                hero.setDimension(currentServerLevel.m_46472_().m_135782_().toString());
                if (entity instanceof LivingEntity living) {
                    hero.setHealth(living.m_21223_());
                    hero.setMaxHealth(living.m_21233_());
                }
                heroSavedData.addOrUpdateHero(hero);
                List<HeroEntry> list = new ArrayList<>(heroSavedData.getAllHeroes());
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncHeroListPacket(list));
            } else {
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.hero_not_found", hero.getDisplayLabelComponent()).m_130940_(ChatFormatting.RED));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
