/*
 * Registers a /heroes command tree with two subcommands that a player runs. scan walks the
 * entities of the player's level and turns each one that HeroTrackerEvents.isTargetHero accepts
 * and that is also a LivingEntity into a HeroEntry, then stores it in HeroSavedData. list reads
 * every stored entry back and prints one chat line per hero. The two subcommands share state only
 * through the HeroSavedData instance returned by HeroSavedData.get.
 */
package com.ixlaren.herocaller.commands;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;
import com.ixlaren.herocaller.events.HeroTrackerEvents;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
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
        dispatcher.register(Commands.m_82127_("heroes")
                // Dünyadaki tüm yüklü kahramanları tara ve kaydet
                .then(Commands.m_82127_("scan")
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerPlayer player = source.m_81375_();
                            ServerLevel level = player.m_284548_();
                            HeroSavedData data = HeroSavedData.get(level);
                            // Counts only entities that pass both checks below; it is both the
                            // number shown in chat and the command's return value.
                            int found = 0;

                            for (Entity entity : level.m_8583_()) {
                                // Both checks must pass: a tracked hero that is not a LivingEntity
                                // is skipped, because health and name are read from living.
                                if (HeroTrackerEvents.isTargetHero(entity) && entity instanceof LivingEntity living) {
                                    if (entity instanceof Mob mob) {
                                        mob.m_21530_(); // despawn olmasını engelle
                                    }

                                    // When m_8077_ is false the name becomes an empty string, but
                                    // only a new entry takes that value; the update branch below
                                    // keeps the old name.
                                    String customName = living.m_8077_() ? living.m_7770_().getString() : "";
                                    ResourceLocation typeKey = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                                    // A type with no registry key gives null here, and it is
                                    // stored as an empty string rather than failing the scan.
                                    String typeStr = typeKey != null ? typeKey.toString() : "";
                                    String dim = level.m_46472_().m_135782_().toString();

                                    // Looking up by the entity's UUID keeps one entry per entity,
                                    // so running scan again updates an entry instead of
                                    // duplicating it.
                                    HeroEntry entry = data.getHero(entity.m_20148_());
                                    if (entry == null) {
                                        entry = new HeroEntry(
                                                entity.m_20148_(),
                                                customName,
                                                typeStr,
                                                dim,
                                                entity.m_20185_(),
                                                entity.m_20186_(),
                                                entity.m_20189_(),
                                                living.m_21223_(),
                                                living.m_21233_(),
                                                false
                                        );
                                    } else {
                                        // An existing stored name is kept while the entity has
                                        // none, so a later scan does not wipe a name recorded
                                        // earlier.
                                        if (living.m_8077_()) entry.setCustomName(customName);
                                        entry.setPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                                        entry.setDimension(dim);
                                        entry.setHealth(living.m_21223_());
                                        entry.setMaxHealth(living.m_21233_());
                                        // The entity was found loaded in the level, so an entry
                                        // marked dead earlier is marked alive again here.
                                        entry.setDead(false);
                                    }
                                    // This is needed even for the existing entry that was changed
                                    // in place, because addOrUpdateHero is where m_77762_ is
                                    // called on the saved data.
                                    data.addOrUpdateHero(entry);
                                    found++;
                                }
                            }
                            // found changes inside the loop, so the message lambda needs this
                            // effectively final copy.
                            final int finalFound = found;
                            source.m_288197_(() -> Component.m_237113_("§a[✦] Dünyada " + finalFound + " adet kahraman tarandi ve sisteme kaydedildi!"), false);
                            return found;
                        })
                )
                // Kayıtlı tüm kahramanları listele
                .then(Commands.m_82127_("list")
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerPlayer player = source.m_81375_();
                            ServerLevel level = player.m_284548_();
                            HeroSavedData data = HeroSavedData.get(level);

                            source.m_288197_(() -> Component.m_237113_("§6=== Kayitli Mucize Kahramanlari ==="), false);
                            // idx is both the displayed number and the emptiness check: with three
                            // heroes it ends at 4, and with none it stays 1.
                            int idx = 1;
                            for (HeroEntry hero : data.getAllHeroes()) {
                                String status = hero.isDead() ? "§c[ÖLDÜ]" : "§a[%" + hero.getHealthPercent() + "]";
                                // The int casts truncate toward zero, so x = -3.7 prints as -3 and
                                // 12.9 prints as 12.
                                String pos = " (" + (int) hero.getX() + ", " + (int) hero.getY() + ", " + (int) hero.getZ() + ")";
                                String msg = "§e" + idx + ". §f" + hero.getDisplayLabel() + " " + status + " §7- " + pos;
                                source.m_288197_(() -> Component.m_237113_(msg), false);
                                idx++;
                            }
                            if (idx == 1) {
                                source.m_288197_(() -> Component.m_237113_("§7Henüz kayitli kahraman yok."), false);
                            }
                            // Always returns 1, however many heroes were printed, unlike scan,
                            // which returns its count.
                            return 1;
                        })
                )
        );
    }
}
