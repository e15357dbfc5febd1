// Stand-in for Minecraft 1.20.1's LivingEntity (stubs/): health, effects that count down, the
// held items, and death with Forge's death and drops events; each tick posts LivingTickEvent first.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float m_21223_() { return health; }
    /**
     * This is fixed at 20 here, while the game reads the max health attribute.
     */
    public float m_21233_() { return 20.0F; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(m_21233_(), health)); }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public Map<MobEffect, MobEffectInstance> getActiveEffects() { return effects; }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    /**
     * Any existing instance is replaced outright, and the result is always true. The game merges
     * with a current effect and can refuse it.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
        return true;
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : m_21206_(); }
    public ItemStack m_21206_() { return offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /**
     * No damage source, armour or Forge hurt events here: the amount comes straight off health.
     */
    public void hurt(float amount) {
        if (!m_6084_()) return;
        m_21153_(health - amount);
        if (health <= 0) die();
    }

    protected void die() {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) return;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack held : new ItemStack[] {m_21120_(InteractionHand.MAIN_HAND), m_21206_()}) {
            if (!held.isEmpty()) drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), held.copy()));
        }
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, drops))) drops.forEach(level::m_7967_);
        m_146870_();
    }

    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        aiStep();
        effects.values().removeIf(effect -> !effect.tick());
        super.tick();
    }

    protected void aiStep() { }

    @Override
    public CompoundTag save(CompoundTag tag) {
        tag.m_128350_("Health", health);
        return super.save(tag);
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        health = tag.m_128457_("Health");
    }
}
