/*
 * Tests the hero record on its own: its NBT and packet round trips with their defaults for null or
 * missing values, the clamped health percent, the lang-based title and label, and which entities
 * HeroTrackerEvents.isTargetHero accepts. Entities come from throwaway types built and registered
 * by mob().
 */
package com.ixlaren.herocaller.data;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaren.herocaller.events.HeroTrackerEvents;
import com.ixlaren.herocaller.network.SyncHeroListPacket;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HeroEntryTest {
    /**
     * The lang texts must be loaded once before any title is turned into a string.
     */
    @BeforeAll
    static void loadLang() {
        Language.load("miracle_hero_caller");
    }

    /**
     * Every field is set, with non-zero coordinates and all four trailing booleans true, so a
     * round trip that loses or defaults any field shows up.
     */
    private static HeroEntry full() {
        return new HeroEntry(UUID.randomUUID(), "Ava", "othermod:villagebug", "minecraft:the_nether",
            1.5, -64.25, 300.75, 7.5f, 40f, true, true, true, true);
    }

    /**
     * assertAll reports every differing field in one run instead of stopping at the first.
     */
    private static void assertSameFields(HeroEntry e, HeroEntry a) {
        assertAll(
            () -> assertEquals(e.getUuid(), a.getUuid()),
            () -> assertEquals(e.getCustomName(), a.getCustomName()),
            () -> assertEquals(e.getEntityType(), a.getEntityType()),
            () -> assertEquals(e.getDimension(), a.getDimension()),
            () -> assertEquals(e.getX(), a.getX()),
            () -> assertEquals(e.getY(), a.getY()),
            () -> assertEquals(e.getZ(), a.getZ()),
            () -> assertEquals(e.getHealth(), a.getHealth()),
            () -> assertEquals(e.getMaxHealth(), a.getMaxHealth()),
            () -> assertEquals(e.isDead(), a.isDead()),
            () -> assertEquals(e.isFollowing(), a.isFollowing()),
            () -> assertEquals(e.isStayInPlace(), a.isStayInPlace()),
            () -> assertEquals(e.isPowersDisabled(), a.isPowersDisabled()));
    }

    @Test
    void nbtRoundTripKeepsEveryFieldAndAppliesDefaults() {
        HeroEntry entry = full();
        assertSameFields(entry, HeroEntry.fromNbt(entry.toNbt()));

        HeroEntry sparse = new HeroEntry(null, null, "othermod:beellager", null, 0, 0, 0, 5f, 30f, false);
        CompoundTag tag = sparse.toNbt();
        // With MaxHealth removed from the tag, reading must fall back to 20; null name and
        // dimension read back as an empty name and the overworld, and the null UUID stays null.
        tag.m_128473_("MaxHealth");
        HeroEntry back = HeroEntry.fromNbt(tag);
        assertAll(
            () -> assertEquals("", back.getCustomName()),
            () -> assertEquals("minecraft:overworld", back.getDimension()),
            () -> assertEquals(20f, back.getMaxHealth()),
            () -> assertNull(back.getUuid()));
    }

    @Test
    void packetRoundTripKeepsEveryFieldOfEachEntry() {
        HeroEntry first = full();
        HeroEntry second = new HeroEntry(null, "", "othermod:traderpaon", null, -3, 70, 9, 12f, 24f, false, true);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SyncHeroListPacket.encode(new SyncHeroListPacket(List.of(first, second)), buf);
        List<HeroEntry> heroes = SyncHeroListPacket.decode(buf).getHeroes();

        assertEquals(2, heroes.size());
        // decode must read exactly the bytes encode wrote.
        assertEquals(0, buf.readableBytes());
        // Nulls cross the packet changed, so the expected UUID and dimension are set to what
        // decode gives back before comparing.
        second.setUuid(new UUID(0, 0));
        second.setDimension("");
        assertSameFields(first, heroes.get(0));
        assertSameFields(second, heroes.get(1));
    }

    @Test
    void healthPercentIsClampedAndSafeForZeroMax() {
        HeroEntry e = full();
        int[] pct = new int[4];
        // Each pair is health, max: 25 of 20 clamps to 100, -4 to 0, 7 of 20 is 35, and a max of 0
        // must give 100 without failing.
        float[][] cases = {{25f, 20f}, {-4f, 20f}, {7f, 20f}, {5f, 0f}};
        for (int i = 0; i < cases.length; i++) {
            e.setHealth(cases[i][0]);
            e.setMaxHealth(cases[i][1]);
            pct[i] = e.getHealthPercent();
        }
        assertAll(
            () -> assertEquals(100, pct[0], "above max"),
            () -> assertEquals(0, pct[1], "negative"),
            () -> assertEquals(35, pct[2], "7 of 20"),
            () -> assertEquals(100, pct[3], "max of 0"));
    }

    @Test
    void titleAndLabelUseLangTexts() {
        // Two spellings map to Emerald Noir and vulpillager shares Foxerald's title; an id with no
        // text, othermod:zombie, shows the id itself.
        Map<String, String> titles = Map.of(
            "othermod:villagebug", "Villagebug",
            "othermod:emerald_noir", "Emerald Noir",
            "othermod:emeraldnoir", "Emerald Noir",
            "othermod:foxerald", "Foxerald",
            "othermod:vulpillager", "Foxerald",
            "othermod:beellager", "Beellager",
            "othermod:jademerald", "Jademerald",
            "othermod:traderpaon", "Traderpaon",
            "othermod:zombie", "othermod:zombie");
        HeroEntry e = full();
        titles.forEach((id, text) -> {
            e.setEntityType(id);
            assertEquals(text, e.getHeroTitleComponent().getString(), id);
        });
        // A null type gives the Unknown Hero text.
        e.setEntityType(null);
        assertEquals("Unknown Hero", e.getHeroTitleComponent().getString());

        e.setEntityType("othermod:villagebug");
        assertEquals("Ava (Villagebug)", e.getDisplayLabelComponent().getString());
        // A blank custom name leaves the label as the title alone, with no brackets.
        e.setCustomName("   ");
        assertEquals("Villagebug", e.getDisplayLabelComponent().getString());
    }

    /**
     * Builds a fresh entity type, registers it under id or leaves it unregistered when id is null,
     * then returns a mob of that type.
     */
    private static PathfinderMob mob(String id) {
        EntityType<PathfinderMob> type = new EntityType<>(PathfinderMob::new);
        if (id != null) {
            ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        }
        return type.m_20615_(null);
    }

    @Test
    void isTargetHeroAcceptsLivingHeroesOnly() {
        // The namespace is not othermod yet villagebug is accepted, while each of the six derived
        // ids is refused.
        assertTrue(HeroTrackerEvents.isTargetHero(mob("entrytest:villagebug")));
        for (String id : List.of("villagebug_clone", "emerald_noir_mirage", "foxerald_illusory",
                "beellager_sword", "jademerald_projectile", "traderpaon_effect")) {
            assertFalse(HeroTrackerEvents.isTargetHero(mob("entrytest:" + id)), id);
        }
        assertFalse(HeroTrackerEvents.isTargetHero(new ItemEntity(null, 0, 0, 0, ItemStack.EMPTY)), "not living");
        assertFalse(HeroTrackerEvents.isTargetHero(mob(null)), "unregistered");
    }
}
