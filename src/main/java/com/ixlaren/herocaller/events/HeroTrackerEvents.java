/*
 * Listens on the Forge event bus to recognise hero entities by registry id on the server side and
 * keep HeroSavedData in step with them. When an entity joins, its entry is registered or
 * refreshed, its stay and follow goals are installed, and its saved stay, powers and follow
 * toggles are copied into the entity's persistent data. The tick handler then enforces those
 * persistent flags on every tick. Death marks the entry dead, player interaction refreshes it, and
 * hero drops are suppressed. Clone and mirage entities are blocked from joining near a hero whose
 * powers are disabled.
 */
package com.ixlaren.herocaller.events;

import com.ixlaren.herocaller.ai.HeroFollowPlayerGoal;
import com.ixlaren.herocaller.ai.HeroStayInPlaceGoal;
import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "miracle_hero_caller", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HeroTrackerEvents {
    /**
     * Works on the lower-cased registry id of the entity's type, and only for living entities.
     * Exclusions are tested first, so an id holding both a hero fragment and a word such as clone
     * or sword is rejected; for example, a villagebug_clone id returns false.
     */
    public static boolean isTargetHero(Entity entity) {
        if (!(entity instanceof LivingEntity)) return false;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key == null) return false;
        String id = key.toString().toLowerCase();
        // Exclude clones, mirages, illusions, projectiles, swords, and effect entities
        if (id.contains("clone") || id.contains("illusory") || id.contains("mirage") || id.contains("sword") || id.contains("projectile") || id.contains("effect")) {
            return false;
        }
        // Hero entity type names
        return id.contains("villagebug") || id.contains("emerald_noir") || id.contains("emeraldnoir") || id.contains("foxerald") || id.contains("vulpillager")
            || id.contains("beellager") || id.contains("jademerald") || id.contains("traderpaon");
    }

    /**
     * Scans the mob's current goals and adds a HeroFollowPlayerGoal at priority 2 only if none is
     * present, so repeated joins of the same mob do not stack copies.
     */
    public static void ensureFollowGoal(PathfinderMob mob) {
        boolean hasGoal = false;
        for (WrappedGoal wrapped : mob.f_21345_.m_148105_()) {
            if (wrapped.m_26015_() instanceof HeroFollowPlayerGoal) {
                hasGoal = true;
                break;
            }
        }
        if (!hasGoal) {
            mob.f_21345_.m_25352_(2, new HeroFollowPlayerGoal(mob, 1.25D, 3.0f, 6.0f));
        }
    }

    /**
     * Runs the same check for HeroStayInPlaceGoal and adds it at priority 0, which the goal
     * selector ranks ahead of the follow goal's 2.
     */
    public static void ensureStayGoal(PathfinderMob mob) {
        boolean hasGoal = false;
        for (WrappedGoal wrapped : mob.f_21345_.m_148105_()) {
            if (wrapped.m_26015_() instanceof HeroStayInPlaceGoal) {
                hasGoal = true;
                break;
            }
        }
        if (!hasGoal) {
            mob.f_21345_.m_25352_(0, new HeroStayInPlaceGoal(mob));
        }
    }

    /**
     * Removes every entity whose type id contains clone or mirage inside a box reaching 48 blocks
     * horizontally and 20 vertically from pos, whoever owns it. The null first argument means no
     * entity is left out of the search.
     */
    public static void clearNearbyClones(ServerLevel level, Vec3 pos) {
        AABB box = new AABB(
            pos.f_82479_ - 48.0, pos.f_82480_ - 20.0, pos.f_82481_ - 48.0,
            pos.f_82479_ + 48.0, pos.f_82480_ + 20.0, pos.f_82481_ + 48.0
        );
        List<Entity> list = level.m_6249_((Entity) null, box, candidate -> {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(candidate.m_6095_());
            if (key == null) return false;
            String id = key.toString().toLowerCase();
            return id.contains("clone") || id.contains("mirage");
        });
        for (Entity e : list) {
            e.m_146870_();
        }
    }

    /**
     * HIGHEST priority runs this before lower-priority drop listeners, and clearing the list plus
     * cancelling the event means a hero's death yields no drops.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDrops(LivingDropsEvent event) {
        if (isTargetHero(event.getEntity())) {
            event.getDrops().clear();
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Heroes are tracked only on the server side, so joins on the client level return at once.
        if (event.getLevel().m_5776_()) return;

        Entity entity = event.getEntity();

        // A joining clone or mirage is cancelled when any hero within 48 blocks of its bounding
        // box has MiracleHeroPowersDisabled set in persistent data. That flag is written further
        // down when a hero joins with powers disabled in its saved entry.
        ResourceLocation entityKey = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (entityKey != null) {
            String typeId = entityKey.toString().toLowerCase();
            if (typeId.contains("clone") || typeId.contains("mirage")) {
                AABB checkArea = entity.m_20191_().m_82400_(48.0);
                List<LivingEntity> nearby = entity.m_9236_().m_6443_(LivingEntity.class, checkArea, HeroTrackerEvents::isTargetHero);
                for (LivingEntity hero : nearby) {
                    if (hero.getPersistentData().m_128471_("MiracleHeroPowersDisabled")) {
                        // Cancel this clone spawn
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }

        if (isTargetHero(entity)) {
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                if (entity instanceof Mob mob) {
                    mob.m_21530_();
                }
                // Goals are requested on every join, and the ensure methods skip any goal already
                // present.
                if (entity instanceof PathfinderMob pathfinderMob) {
                    ensureStayGoal(pathfinderMob);
                    ensureFollowGoal(pathfinderMob);
                }
                HeroSavedData data = HeroSavedData.get(serverLevel);
                LivingEntity living = (LivingEntity) entity;
                
                String customName = living.m_8077_() ? living.m_7770_().getString() : "";
                ResourceLocation typeKey = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                String typeStr = typeKey != null ? typeKey.toString() : "";
                String dim = serverLevel.m_46472_().m_135782_().toString();
                
                // A hero seen for the first time gets a fresh entry with all toggles false, and
                // nothing is written to its persistent data.
                HeroEntry entry = data.getHero(entity.m_20148_());
                if (entry == null) {
                    entry = new HeroEntry(entity.m_20148_(), customName, typeStr, dim, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), living.m_21223_(), living.m_21233_(), false);
                } else {
                    // An unnamed entity keeps the name already stored, so a saved name is not
                    // wiped.
                    if (living.m_8077_()) {
                        entry.setCustomName(customName);
                    }
                    entry.setPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    entry.setDimension(dim);
                    entry.setHealth(living.m_21223_());
                    entry.setMaxHealth(living.m_21233_());
                    // A joining hero is alive, so any dead mark set by onEntityDeath is cleared.
                    entry.setDead(false);
                    // Saved toggles are copied into persistent data here because onLivingTick and
                    // the clone check read them from the entity, not from HeroSavedData.
                    living.getPersistentData().m_128379_("MiracleHeroStayInPlace", entry.isStayInPlace());
                    living.getPersistentData().m_128379_("MiracleHeroPowersDisabled", entry.isPowersDisabled());
                    living.getPersistentData().m_128379_("MiracleHeroFollowing", entry.isFollowing());
                }
                data.addOrUpdateHero(entry);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().m_5776_()) return;
        if (isTargetHero(living)) {
            // Enforce stay in place physically
            if (living.getPersistentData().m_128471_("MiracleHeroStayInPlace")) {
                if (living instanceof Mob mob) {
                    mob.m_21573_().m_26573_();
                }
                // Cancel horizontal motion, only downward motion is kept
                Vec3 delta = living.m_20184_();
                if (delta.f_82479_ != 0 || delta.f_82481_ != 0) {
                    living.m_20334_(0, Math.min(0, delta.f_82480_), 0);
                }
            }
            
            // While powers are disabled, the MobEffects.f_19591_ effect is removed on every tick
            // that it is present.
            if (living.getPersistentData().m_128471_("MiracleHeroPowersDisabled")) {
                if (living.m_21023_(MobEffects.f_19591_)) {
                    living.m_21195_(MobEffects.f_19591_);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().m_5776_()) return;
        if (isTargetHero(living)) {
            if (living.m_9236_() instanceof ServerLevel serverLevel) {
                HeroSavedData data = HeroSavedData.get(serverLevel);
                HeroEntry entry = data.getHero(living.m_20148_());
                // The entry is kept and flagged dead with zero health rather than removed, and
                // heroes never registered on join are not added here.
                if (entry != null) {
                    entry.setDead(true);
                    entry.setHealth(0);
                    data.addOrUpdateHero(entry);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) return;
        Entity target = event.getTarget();
        if (isTargetHero(target)) {
            if (target.m_9236_() instanceof ServerLevel serverLevel) {
                if (target instanceof Mob mob) {
                    mob.m_21530_();
                }
                HeroSavedData data = HeroSavedData.get(serverLevel);
                LivingEntity living = (LivingEntity) target;
                
                String customName = living.m_8077_() ? living.m_7770_().getString() : "";
                // Interaction only refreshes an existing entry: the name when it is non-empty,
                // plus position and health. The dimension and dead flag stay as stored, and the
                // event is not cancelled.
                HeroEntry entry = data.getHero(target.m_20148_());
                if (entry != null) {
                    if (!customName.isEmpty()) {
                        entry.setCustomName(customName);
                    }
                    entry.setPos(target.m_20185_(), target.m_20186_(), target.m_20189_());
                    entry.setHealth(living.m_21223_());
                    entry.setMaxHealth(living.m_21233_());
                    data.addOrUpdateHero(entry);
                }
            }
        }
    }
}
