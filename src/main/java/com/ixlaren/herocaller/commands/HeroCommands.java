package com.ixlaren.herocaller.commands;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;
import com.ixlaren.herocaller.events.HeroTrackerEvents;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tüm süper kahramanları kapsayan /heroes komutunu ve alt komutlarını kaydeder.
 */
@Mod.EventBusSubscriber(modid = "miracle_hero_caller", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HeroCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /heroes yapısı
        dispatcher.register(Commands.literal("heroes")
                // Dünyadaki tüm yüklü kahramanları tara ve kaydet
                .then(Commands.literal("scan")
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerPlayer player = source.getPlayerOrException();
                            net.minecraft.server.level.ServerLevel level = player.serverLevel();
                            HeroSavedData data = HeroSavedData.get(level);
                            int found = 0;

                            for (Entity entity : level.getAllEntities()) {
                                if (HeroTrackerEvents.isTargetHero(entity) && entity instanceof LivingEntity living) {
                                    if (entity instanceof Mob mob) {
                                        mob.setPersistenceRequired(); // despawn olmasını engelle
                                    }

                                    String customName = living.hasCustomName() ? living.getCustomName().getString() : "";
                                    ResourceLocation typeKey = ForgeRegistries.ENTITY_TYPES.getKey(entity.getType());
                                    String typeStr = typeKey != null ? typeKey.toString() : "";
                                    String dim = level.dimension().location().toString();

                                    HeroEntry entry = data.getHero(entity.getUUID());
                                    if (entry == null) {
                                        entry = new HeroEntry(
                                                entity.getUUID(),
                                                customName,
                                                typeStr,
                                                dim,
                                                entity.getX(),
                                                entity.getY(),
                                                entity.getZ(),
                                                living.getHealth(),
                                                living.getMaxHealth(),
                                                false
                                        );
                                    } else {
                                        if (living.hasCustomName()) entry.setCustomName(customName);
                                        entry.setPos(entity.getX(), entity.getY(), entity.getZ());
                                        entry.setDimension(dim);
                                        entry.setHealth(living.getHealth());
                                        entry.setMaxHealth(living.getMaxHealth());
                                        entry.setDead(false);
                                    }
                                    data.addOrUpdateHero(entry);
                                    found++;
                                }
                            }
                            final int finalFound = found;
                            source.sendSuccess(() -> Component.literal("§a[✦] Dünyada " + finalFound + " adet kahraman tarandi ve sisteme kaydedildi!"), false);
                            return found;
                        })
                )
                // Kayıtlı tüm kahramanları listele
                .then(Commands.literal("list")
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerPlayer player = source.getPlayerOrException();
                            net.minecraft.server.level.ServerLevel level = player.serverLevel();
                            HeroSavedData data = HeroSavedData.get(level);

                            source.sendSuccess(() -> Component.literal("§6=== Kayitli Mucize Kahramanlari ==="), false);
                            int idx = 1;
                            for (HeroEntry hero : data.getAllHeroes()) {
                                String status = hero.isDead() ? "§c[ÖLDÜ]" : "§a[%" + hero.getHealthPercent() + "]";
                                String pos = " (" + (int) hero.getX() + ", " + (int) hero.getY() + ", " + (int) hero.getZ() + ")";
                                String msg = "§e" + idx + ". §f" + hero.getDisplayLabel() + " " + status + " §7- " + pos;
                                source.sendSuccess(() -> Component.literal(msg), false);
                                idx++;
                            }
                            if (idx == 1) {
                                source.sendSuccess(() -> Component.literal("§7Henüz kayitli kahraman yok."), false);
                            }
                            return 1;
                        })
                )
        );
    }
}
