/*
 * Holds one tracked hero's saved snapshot: its identity, type id, dimension, position, health and
 * four state flags, plus helpers that build display text. The same fields travel two ways: toNbt
 * and fromNbt use named tags for saved data, while writeToBuf and readFromBuf use a fixed order
 * for network buffers, so those two buffer methods must stay in step field for field.
 * getHeroTitleComponent maps the type id to a hero text key, and getDisplayLabelComponent wraps
 * that title with the custom name.
 */
package com.ixlaren.herocaller.data;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

public class HeroEntry {
    /**
     * Each field has a matching tag name in toNbt and fromNbt and a slot in the buffer order, so
     * adding a field means updating all four methods.
     */
    private UUID uuid;
    private String customName;
    private String entityType;
    private String dimension;
    private double x;
    private double y;
    private double z;
    private float health;
    private float maxHealth;
    private boolean isDead;
    private boolean isFollowing;
    private boolean isStayInPlace;
    private boolean isPowersDisabled;

    /**
     * Used by fromNbt and readFromBuf, which then assign every field directly, so no defaults are
     * applied here.
     */
    public HeroEntry() {
    }

    /**
     * The following, stay-in-place and powers-disabled flags all start false.
     */
    public HeroEntry(UUID uuid, String customName, String entityType, String dimension, double x, double y, double z, float health, float maxHealth, boolean isDead) {
        this(uuid, customName, entityType, dimension, x, y, z, health, maxHealth, isDead, false, false, false);
    }

    /**
     * Same as the full constructor, with stay-in-place and powers-disabled both false.
     */
    public HeroEntry(UUID uuid, String customName, String entityType, String dimension, double x, double y, double z, float health, float maxHealth, boolean isDead, boolean isFollowing) {
        this(uuid, customName, entityType, dimension, x, y, z, health, maxHealth, isDead, isFollowing, false, false);
    }

    /**
     * Normalizes two inputs: a null name becomes empty, and a max health of zero or below becomes
     * 20, so entries built here have a positive divisor for getHealthPercent.
     */
    public HeroEntry(UUID uuid, String customName, String entityType, String dimension, double x, double y, double z, float health, float maxHealth, boolean isDead, boolean isFollowing, boolean isStayInPlace, boolean isPowersDisabled) {
        this.uuid = uuid;
        this.customName = customName == null ? "" : customName;
        this.entityType = entityType;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.health = health;
        this.maxHealth = maxHealth <= 0.0f ? 20.0f : maxHealth;
        this.isDead = isDead;
        this.isFollowing = isFollowing;
        this.isStayInPlace = isStayInPlace;
        this.isPowersDisabled = isPowersDisabled;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getCustomName() {
        return customName;
    }

    /**
     * Applies the same null-to-empty rule as the constructor.
     */
    public void setCustomName(String customName) {
        this.customName = customName == null ? "" : customName;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    /**
     * Unlike the constructor, this stores the value as given, even zero or negative;
     * getHealthPercent handles that case.
     */
    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
    }

    public boolean isDead() {
        return isDead;
    }

    public void setDead(boolean dead) {
        isDead = dead;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public boolean isStayInPlace() {
        return isStayInPlace;
    }

    public void setStayInPlace(boolean stayInPlace) {
        isStayInPlace = stayInPlace;
    }

    public boolean isPowersDisabled() {
        return isPowersDisabled;
    }

    public void setPowersDisabled(boolean powersDisabled) {
        isPowersDisabled = powersDisabled;
    }

    /**
     * Rounds health over max to a whole percent and clamps it to 0..100. For example, 7 of 20
     * gives 35, 25 of 20 gives 125 and then 100, and a negative health gives 0. A max of zero or
     * less reports 100 instead of dividing by it.
     */
    public int getHealthPercent() {
        if (maxHealth <= 0.0f) return 100;
        int pct = Math.round((health / maxHealth) * 100f);
        return Math.max(0, Math.min(100, pct));
    }

    /**
     * The checks are substring matches on the lower-cased type id, tried in this order, so the
     * first fragment found picks the key. Both emerald_noir and emeraldnoir share one key, as do
     * foxerald and vulpillager. A null type uses the unknown key, and an id that matches none of
     * them is shown as the raw type string.
     */
    public Component getHeroTitleComponent() {
        if (entityType == null) return Component.m_237115_("hero.miracle_hero_caller.unknown");
        String lower = entityType.toLowerCase();
        if (lower.contains("villagebug")) {
            return Component.m_237115_("hero.miracle_hero_caller.villagebug");
        } else if (lower.contains("emerald_noir") || lower.contains("emeraldnoir")) {
            return Component.m_237115_("hero.miracle_hero_caller.emerald_noir");
        } else if (lower.contains("foxerald") || lower.contains("vulpillager")) {
            return Component.m_237115_("hero.miracle_hero_caller.foxerald");
        } else if (lower.contains("beellager")) {
            return Component.m_237115_("hero.miracle_hero_caller.beellager");
        } else if (lower.contains("jademerald")) {
            return Component.m_237115_("hero.miracle_hero_caller.jademerald");
        } else if (lower.contains("traderpaon")) {
            return Component.m_237115_("hero.miracle_hero_caller.traderpaon");
        }
        return Component.m_237113_(entityType);
    }

    /**
     * A name that is blank after trimming is ignored. Otherwise the label is the name followed by
     * the title in parentheses, so a villagebug named Ava shows as Ava and then the villagebug
     * title in brackets.
     */
    public Component getDisplayLabelComponent() {
        if (customName != null && !customName.trim().isEmpty()) {
            return Component.m_237113_(customName + " (").m_7220_(getHeroTitleComponent()).m_130946_(")");
        }
        return getHeroTitleComponent();
    }

    public String getDisplayLabel() {
        return getDisplayLabelComponent().getString();
    }

    /**
     * The UUID is written only when present, and fromNbt reads it back only if the tag has it.
     * Null strings become empty, except a null dimension, which is stored as minecraft:overworld.
     */
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        if (uuid != null) {
            tag.m_128362_("UUID", uuid);
        }
        tag.m_128359_("CustomName", customName != null ? customName : "");
        tag.m_128359_("EntityType", entityType != null ? entityType : "");
        tag.m_128359_("Dimension", dimension != null ? dimension : "minecraft:overworld");
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("Health", health);
        tag.m_128350_("MaxHealth", maxHealth);
        tag.m_128379_("IsDead", isDead);
        tag.m_128379_("IsFollowing", isFollowing);
        tag.m_128379_("IsStayInPlace", isStayInPlace);
        tag.m_128379_("IsPowersDisabled", isPowersDisabled);
        return tag;
    }

    /**
     * Fields are assigned without the constructor's normalization, so the only default applied is
     * MaxHealth falling back to 20 when the tag lacks that key.
     */
    public static HeroEntry fromNbt(CompoundTag tag) {
        HeroEntry entry = new HeroEntry();
        if (tag.m_128403_("UUID")) {
            entry.uuid = tag.m_128342_("UUID");
        }
        entry.customName = tag.m_128461_("CustomName");
        entry.entityType = tag.m_128461_("EntityType");
        entry.dimension = tag.m_128461_("Dimension");
        entry.x = tag.m_128459_("X");
        entry.y = tag.m_128459_("Y");
        entry.z = tag.m_128459_("Z");
        entry.health = tag.m_128457_("Health");
        entry.maxHealth = tag.m_128441_("MaxHealth") ? tag.m_128457_("MaxHealth") : 20.0f;
        entry.isDead = tag.m_128471_("IsDead");
        entry.isFollowing = tag.m_128471_("IsFollowing");
        entry.isStayInPlace = tag.m_128471_("IsStayInPlace");
        entry.isPowersDisabled = tag.m_128471_("IsPowersDisabled");
        return entry;
    }

    /**
     * The order here defines the layout that readFromBuf expects. Nulls are replaced so every
     * record has the same shape: a constant UUID stands in for a missing uuid, and empty strings
     * stand in for missing text. This includes dimension, unlike toNbt.
     */
    public void writeToBuf(FriendlyByteBuf buf) {
        buf.m_130077_(uuid != null ? uuid : new UUID(0, 0));
        buf.m_130070_(customName != null ? customName : "");
        buf.m_130070_(entityType != null ? entityType : "");
        buf.m_130070_(dimension != null ? dimension : "");
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(health);
        buf.writeFloat(maxHealth);
        buf.writeBoolean(isDead);
        buf.writeBoolean(isFollowing);
        buf.writeBoolean(isStayInPlace);
        buf.writeBoolean(isPowersDisabled);
    }

    /**
     * Must read in exactly writeToBuf's order, because a field added or moved on one side shifts
     * every later read.
     */
    public static HeroEntry readFromBuf(FriendlyByteBuf buf) {
        HeroEntry entry = new HeroEntry();
        entry.uuid = buf.m_130259_();
        entry.customName = buf.m_130277_();
        entry.entityType = buf.m_130277_();
        entry.dimension = buf.m_130277_();
        entry.x = buf.readDouble();
        entry.y = buf.readDouble();
        entry.z = buf.readDouble();
        entry.health = buf.readFloat();
        entry.maxHealth = buf.readFloat();
        entry.isDead = buf.readBoolean();
        entry.isFollowing = buf.readBoolean();
        entry.isStayInPlace = buf.readBoolean();
        entry.isPowersDisabled = buf.readBoolean();
        return entry;
    }
}
