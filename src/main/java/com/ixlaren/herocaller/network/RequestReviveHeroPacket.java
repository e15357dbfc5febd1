/*
 * Revives a hero recorded as dead by spawning a fresh entity of its saved type 1.2 blocks from the
 * player, at the cost of one totem unless player.m_7500_() is true. The checks run in order: known
 * record, dead flag, totem count, resolvable entity type. Each failure returns before anything is
 * consumed or spawned. The new entity has its own UUID, so the record is rewritten with that UUID,
 * full health, position and dimension, and is stored again. The whole hero list then goes back to
 * the requester.
 */
package com.ixlaren.herocaller.network;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class RequestReviveHeroPacket {
    private final UUID heroUuid;

    public RequestReviveHeroPacket(UUID heroUuid) {
        this.heroUuid = heroUuid;
    }

    public static void encode(RequestReviveHeroPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.heroUuid);
    }

    public static RequestReviveHeroPacket decode(FriendlyByteBuf buf) {
        return new RequestReviveHeroPacket(buf.m_130259_());
    }

    public static void handle(RequestReviveHeroPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel serverLevel)) return;

            HeroSavedData heroSavedData = HeroSavedData.get(serverLevel);
            HeroEntry hero = heroSavedData.getHero(msg.heroUuid);
            if (hero == null) {
                player.m_213846_(Component.m_237115_("msg.miracle_hero_caller.record_not_found")
                        .m_130940_(ChatFormatting.RED));
                return;
            }

            // A hero that is not dead is ignored without any message.
            if (!hero.isDead()) return;

            // Check for totem
            int totalTotems = 0;
            // Totems are counted across the inventory list plus the stack from player.m_21206_(),
            // so slots of 1 and 2 give 3; at least one is needed.
            for (ItemStack st : player.m_150109_().f_35974_) {
                if (st.m_150930_(Items.f_42747_)) totalTotems += st.m_41613_();
            }
            if (player.m_21206_().m_150930_(Items.f_42747_)) {
                totalTotems += player.m_21206_().m_41613_();
            }

            if (!player.m_7500_() && totalTotems < 1) {
                player.m_213846_(Component.m_237115_("msg.miracle_hero_caller.need_totem")
                        .m_130940_(ChatFormatting.RED));
                serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1f, 1f);
                return;
            }

            // A stored type string that does not resolve to a registered entity type ends the
            // request before any totem is taken.
            ResourceLocation typeRes = ResourceLocation.m_135820_(hero.getEntityType());
            EntityType<?> type = typeRes != null ? ForgeRegistries.ENTITY_TYPES.getValue(typeRes) : null;
            if (type == null) {
                // Message with localized name
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.hero_not_found", hero.getDisplayLabelComponent())
                        .m_130940_(ChatFormatting.RED));
                return;
            }

            // Adding 90 to the yaw gives a direction on the X/Z plane. Yaw 0 gives dirX 0 and dirZ
            // 1, so the target is 1.2 blocks along +Z. Yaw 90 gives dirX -1, which puts it 1.2
            // blocks along -X.
            double angle = Math.toRadians(player.m_146908_() + 90);
            double dirX = Math.cos(angle);
            double dirZ = Math.sin(angle);
            double targetX = player.m_20185_() + dirX * 1.2;
            double targetY = player.m_20186_();
            double targetZ = player.m_20189_() + dirZ * 1.2;

            Entity newEntity = type.m_20615_(serverLevel);
            // If the created entity is not a LivingEntity, the request ends here with no totem
            // taken, no message and no change to the record.
            if (newEntity instanceof LivingEntity living) {
                // Remove 1 totem
                if (!player.m_7500_()) {
                    boolean removed = false;
                    // Only one totem is removed, from the first matching inventory slot; the
                    // m_21206_() stack is used only when no slot held one.
                    for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                        ItemStack st = player.m_150109_().f_35974_.get(i);
                        if (st.m_150930_(Items.f_42747_)) {
                            st.m_41774_(1);
                            removed = true;
                            break;
                        }
                    }
                    if (!removed && player.m_21206_().m_150930_(Items.f_42747_)) {
                        player.m_21206_().m_41774_(1);
                    }
                }

                // A null or empty saved name leaves the new entity unnamed.
                if (hero.getCustomName() != null && !hero.getCustomName().isEmpty()) {
                    living.m_6593_(Component.m_237113_(hero.getCustomName()));
                    living.m_20340_(true);
                }
                living.m_21153_(living.m_21233_());
                if (living instanceof Mob mob) mob.m_21530_();

                // Position, velocity and f_19789_ are set before m_7967_ adds the entity, so it
                // enters the level already placed at the target.
                newEntity.m_7678_(targetX, targetY, targetZ, player.m_146908_(), 0);
                newEntity.m_20256_(Vec3.f_82478_);
                newEntity.f_19789_ = 0f;

                serverLevel.m_7967_(newEntity);

                // Update record
                heroSavedData.removeHero(hero.getUuid());
                // removeHero has to run before this line, because after setUuid the hero no longer
                // carries the dead entity's UUID to remove it by.
                hero.setUuid(newEntity.m_20148_());
                hero.setDead(false);
                // Stored health and max health both take the entity's max value, which matches the
                // health it was just given.
                hero.setHealth(living.m_21233_());
                hero.setMaxHealth(living.m_21233_());
                hero.setPos(newEntity.m_20185_(), newEntity.m_20186_(), newEntity.m_20189_());
                hero.setDimension(serverLevel.m_46472_().m_135782_().toString());

                heroSavedData.addOrUpdateHero(hero);

                serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1f, 1f);
                serverLevel.m_8767_(ParticleTypes.f_123767_, targetX, targetY + 1.0, targetZ, 80, 0.4, 0.7, 0.4, 0.2);

                // Message with localized name and gold color
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.revive_success", hero.getDisplayLabelComponent())
                        .m_130940_(ChatFormatting.GOLD));

                // The list is copied before it is handed to the packet, then sent to this player
                // only.
                List<HeroEntry> list = new ArrayList<>(heroSavedData.getAllHeroes());
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncHeroListPacket(list));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
