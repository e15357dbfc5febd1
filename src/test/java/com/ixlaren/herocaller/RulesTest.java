/*
 * Each test sets up one refused or edge case through the shared runner helpers and checks both the
 * message shown and that no item, record or position changed unless the case calls for it.
 */
package com.ixlaren.herocaller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The branches the jobs rest on that no job test takes: each harmless mistake, scrolling, toggles, clones. */
class RulesTest extends RunnerTest {

    @Test
    void summonMistakesTakeNothing() {
        // Three emeralds are short of the five needed, so the hero must not move.
        run("give minecraft:emerald 3");
        openWithHero(5, 5);
        assertTrue(run(SUMMON, "tick 2").contains("Not enough emeralds: you have 3, 5 are needed."));
        assertEquals(5, entity("Ava").m_20185_());
        run("give minecraft:emerald 3", "key H", "tick 2");
        // With the hero's entity taken away, the summon waits the 21 ticks for it, then fails, and
        // all six emeralds are kept.
        entity("Ava").m_146870_();
        assertTrue(run(SUMMON, "tick 21").contains("Ava (Villagebug) could not be found in any world."), "after a second of waiting for it to load");
        assertEquals(6, count(Items.f_42616_));
        run("key H", "tick 2");
        // With the record itself removed, the summon fails earlier with its own message.
        data().removeHero(record().getUuid());
        assertTrue(run(SUMMON, "tick 2").contains("Hero record not found."));
    }

    @Test
    void creativeSummonsWithoutEmeralds() {
        run("creative on", "give minecraft:emerald 2");
        openWithHero(30, 5);
        // In creative the summon pulls the hero from x 30 to near the player, but the two emeralds
        // stay.
        assertTrue(run(SUMMON, "tick 2").contains("has answered your call!"));
        assertTrue(entity("Ava").m_20185_() < 2);
        assertEquals(2, count(Items.f_42616_));
    }

    @Test
    void healMistakesTakeNothing() {
        openWithHero(5, 5);
        LivingEntity hero = (LivingEntity) entity("Ava");
        run("hurt Ava 5", "click 542 144", "tick 2");
        assertTrue(run(HEAL, "tick 2").contains("You need a golden apple to heal a hero."));
        assertEquals(15, hero.m_21223_());
        run("give minecraft:golden_apple 2", "tick");
        // From 15 of 20, one apple adds a quarter of 20 and reaches full, so the second click is
        // refused and keeps its apple: 2 - 1 = 1.
        String out = run(HEAL, HEAL, "tick 2");
        assertTrue(out.contains("Ava (Villagebug) is already at full health."), out);
        assertEquals(1, count(Items.f_42436_));
    }

    @Test
    void reviveWithoutATotemTakesNothing() {
        openWithHero(5, 5);
        run("kill Ava", "click 542 144", "tick 2");
        assertTrue(run(SUMMON, "tick 2").contains("You need a Totem of Undying to revive a hero."));
        assertNull(entity("Ava"));
        assertTrue(record().isDead());
    }

    @Test
    void listScrollsWithinItsBounds() {
        // Ava and six more villagebugs make seven rows with four shown, so at most three can be
        // hidden above.
        for (String name : new String[] {"A1", "A2", "A3", "A4", "A5", "A6"}) run("spawn othermod:villagebug 5 64 5 " + name);
        openWithHero(5, 6);
        String top = run("screen");
        assertTrue(top.contains("button \"▼\"") && !top.contains("button \"▲\""));
        assertFalse(screen().m_6050_(400, 200, 1), "nothing above the first row");
        // After this click and two scrolls down, a further scroll down must be refused.
        run("click 568 314", "scroll 400 200 -1", "scroll 400 200 -1");
        assertFalse(screen().m_6050_(400, 200, -1), "three rows hidden above at most");
        String bottom = run("screen");
        assertTrue(bottom.contains("button \"▲\"") && !bottom.contains("button \"▼\""));
        assertEquals(4, bottom.lines().filter(l -> l.matches("  text: A\\d \\(Villagebug\\)|  text: Ava \\(Villagebug\\)")).count());
        assertTrue(run("click 568 174", "tick 2").contains("Not enough emeralds"), "the first row's Summon, not ▲, takes the click");
        run("key H", "tick 2", "scroll 400 200 -1");
        // Removing six of the seven records leaves one row, and the refresh must reset the scroll.
        for (int i = 0; i < 6; i++) data().removeHero(record().getUuid());
        run("click 542 144", "tick 2");
        assertFalse(run("screen").contains("▲"), "a shorter list pulls the rows back");
    }

    @Test
    void stayAndFollowSwitchEachOtherOff() {
        openWithHero(5, 5);
        // Switching to stay must clear follow in both the entity's flag and the record, and the
        // reverse.
        run(FOLLOW, "tick 2", STAY, "tick 2");
        assertTrue(flag("Ava", "MiracleHeroStayInPlace") && !flag("Ava", "MiracleHeroFollowing"));
        assertFalse(record().isFollowing());
        run(FOLLOW, "tick 2");
        assertTrue(flag("Ava", "MiracleHeroFollowing") && !flag("Ava", "MiracleHeroStayInPlace"));
        assertFalse(record().isStayInPlace());
    }

    @Test
    void clonesJoinOnlyAwayFromAHeroWithPowersOff() {
        openWithHero(5, 5);
        assertTrue(run("spawn othermod:villagebug_clone 20 64 5").startsWith("spawned"));
        run(POWERS, "tick 2");
        // With powers off, clones 25 and 35 blocks from the hero at (5, 5) are cancelled, while
        // one 65 blocks away still spawns.
        assertTrue(run("spawn othermod:villagebug_clone 30 64 5").contains("was cancelled"));
        assertTrue(run("spawn othermod:fox_mirage 5 64 40").contains("was cancelled"));
        assertTrue(run("spawn othermod:villagebug_clone 70 64 5").startsWith("spawned"));
    }
}
