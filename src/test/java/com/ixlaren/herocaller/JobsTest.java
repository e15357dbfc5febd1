/*
 * Drives each feature end to end as a player would, through typed commands, ticks, key presses and
 * clicks, then checks the server's entities, the saved hero records and the client screen. Most
 * tests begin with openWithHero, so a villagebug named Ava is the first record. A click on the
 * list reaches the server, and the reply reaches the screen only on later ticks, hence the "tick
 * 2" or more before each check.
 */
package com.ixlaren.herocaller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaren.herocaller.client.ClientKeyEvents;
import com.ixlaren.herocaller.client.HeroSummonScreen;
import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.item.ModItems;
import com.ixlaren.herocaller.network.NetworkHandler;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** One test a job of shared/jobs.md, each started the way a player starts it, on the stand-in runner. */
class JobsTest extends RunnerTest {
    /**
     * The registry must hand back the very item object the mod holds, and the channel must count
     * ten message types, a number to update whenever a packet is added or removed.
     */
    @Test
    void loadsTheModWithItsItemPacketsKeyAndCommand() {
        assertSame(ModItems.HERO_COMMUNICATOR.get(), ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("miracle_hero_caller:hero_communicator")));
        assertEquals(10, NetworkHandler.CHANNEL.messageTypeCount());
        assertTrue(Minecraft.m_91087_().keyMappings.contains(ClientKeyEvents.OPEN_HEROES_KEY));
        assertTrue(run("/heroes list").contains("Kayitli Mucize Kahramanlari"));
    }

    @Test
    void tracksHeroesThroughJoinDeathInteractionAndDrops() {
        // The player goes 300 blocks away and back before the goals are counted, and the count of
        // two, stay and follow, must still hold after that trip.
        run("spawn othermod:villagebug 5 64 5 Ava", "tp 300 64 0", "tick", "tp 0 64 0", "tick");
        Mob hero = (Mob) entity("Ava");
        assertEquals(2, hero.f_21345_.m_148105_().size(), "stay and follow goals, once");
        assertTrue(hero.isPersistenceRequired());
        hero.m_6593_(net.minecraft.network.chat.Component.m_237113_("Bea"));
        hero.m_7678_(7, 64, 7, 0, 0);
        // Interacting with the renamed, moved hero must copy the new name Bea and x 7 into its
        // record.
        run("interact Bea");
        assertEquals("Bea", record().getCustomName());
        assertEquals(7, record().getX());
        hero.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42616_, 3));
        run("kill Bea");
        assertTrue(record().isDead());
        assertEquals(0, record().getHealth());
        // Zed, an ordinary zombie holding the same three items, is the control: it drops them and
        // the killed hero must not, so exactly one item entity is left.
        run("spawn othermod:zombie 3 64 3 Zed");
        ((LivingEntity) entity("Zed")).setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42616_, 3));
        run("kill Zed");
        long drops = runner.server().m_129783_().entities().stream().filter(e -> e instanceof ItemEntity).count();
        assertEquals(1, drops, "only the plain mob drops its emeralds");
    }

    @Test
    void scanRecordsLoadedHeroesAndNeedsAPlayer() {
        // The clone spawned beside Fox must not count, and removing Fox's record first makes scan
        // rebuild it, so scan reports one hero and the record is Fox again.
        run("spawn othermod:foxerald 5 64 5 Fox", "spawn othermod:villagebug_clone 6 64 6", "tick");
        data().removeHero(entity("Fox").m_20148_());
        assertTrue(run("/heroes scan").contains("Dünyada 1 adet kahraman"));
        assertEquals("Fox", record().getCustomName());
        assertTrue(run("console heroes scan").contains("A player is required"));
    }

    @Test
    void listShowsEachRecordOrTheEmptyLine() {
        assertTrue(run("/heroes list").contains("Henüz kayitli kahraman yok."));
        // Ava takes 5 damage and is interacted with to refresh her record, so the list shows 75
        // percent, 15 of 20; Bee is killed, so its row shows the dead marker instead.
        run("spawn othermod:villagebug 5 64 5 Ava", "hurt Ava 5", "interact Ava", "spawn othermod:beellager 8 64 8 Bee", "kill Bee");
        String list = run("/heroes list");
        assertTrue(list.contains("Ava (Villagebug) [%75] -  (5, 64, 5)"), list);
        assertTrue(list.contains("Bee (Beellager) [ÖLDÜ]"), list);
    }

    @Test
    void communicatorOpensTheScreenAndShowsItsTooltip() {
        run("spawn othermod:villagebug 5 64 5 Ava", "give miracle_hero_caller:hero_communicator", "tick", "use");
        assertInstanceOf(HeroSummonScreen.class, screen());
        assertFalse(run("screen").contains("Ava (Villagebug)"), "the list comes from the server");
        run("tick 2");
        assertTrue(run("screen").contains("Ava (Villagebug)"));
        assertEquals(4, run("tooltip miracle_hero_caller:hero_communicator").lines().count());
    }

    @Test
    void hKeyOpensTheScreenOnlyWithTheCommunicator() {
        // Without a communicator the key only sends an action bar message; one in the offhand then
        // suffices.
        assertTrue(run("key H", "tick").contains("[action bar] You need a Hero Communicator!"));
        assertNull(screen());
        run("give miracle_hero_caller:hero_communicator 1 offhand", "tick", "key H", "tick");
        assertInstanceOf(HeroSummonScreen.class, screen());
    }

    @Test
    void phoneScreenGetsTheHeroesButton() {
        run("phone");
        Screen phone = screen();
        assertTrue(run("screen").contains("text: Heroes"));
        // A click away from the Heroes button must leave the phone screen open, while BACK from
        // the hero list must return that same phone screen object.
        run("click 300 300");
        assertSame(phone, screen());
        run("click 560 170");
        assertInstanceOf(HeroSummonScreen.class, screen());
        run(BACK);
        assertSame(phone, screen());
    }

    @Test
    void listScreenShowsRowsAndReturnsToItsParent() {
        // Jade dies in the nether and Tra stands close; 3/5 pairs the three emeralds given with
        // the five a summon needs.
        run("spawn othermod:jademerald 5 64 5 Jade the_nether", "spawn othermod:traderpaon 3 64 4 Tra", "kill Jade", "give minecraft:emerald 3");
        openWithHero(400, 0);
        String shown = run("screen");
        for (String text : new String[] {"3/5 ❖", "Ava (Villagebug)", "399m", "Tra (Traderpaon)", "%100", "4m", "Jade (Jademerald)", "DEAD"}) {
            assertTrue(shown.contains("text: " + text), text + " in " + shown);
        }
        entity("Tra").m_7678_(0.5, 64, 10.5, 0, 0);
        // After Tra is moved, its row must read 10m once the screen gets a new list.
        run("click 542 144", "tick 2");
        assertTrue(run("screen").contains("text: 10m"));
        run(CLOSE);
        assertNull(screen());
    }

    @Test
    void summonTakesFiveEmeraldsAndBringsTheHeroFromAnotherDimension() {
        run("spawn othermod:villagebug 5 64 5 Ava the_nether", "give minecraft:emerald 7");
        // Besides Ava in the nether, openWithHero spawns another Ava 900 blocks out; after the
        // kill, ESCAPE and H close and reopen the list before the summon is clicked.
        openWithHero(900, 900);
        run("kill Ava");
        run("key ESCAPE", "key H", "tick 2");
        run(SUMMON, "tick 2");
        Entity hero = entity("Ava");
        assertSame(runner.server().m_129783_(), hero.m_9236_());
        assertTrue(hero.m_20280_(player()) < 4);
        // Seven emeralds given, five taken by the summon, two left.
        assertEquals(2, count(Items.f_42616_));
        assertEquals("minecraft:overworld", record().getDimension());
    }

    @Test
    void healTakesAGoldenAppleForAQuarterOfMaxHealth() {
        run("give minecraft:golden_apple 2");
        openWithHero(5, 5);
        // From 10 of 20 health, a heal adds a quarter of 20, that is 5, giving 15 and using one of
        // the two apples.
        run("hurt Ava 10", "click 542 144", "tick 2", HEAL, "tick 2");
        assertEquals(15, ((LivingEntity) entity("Ava")).m_21223_());
        assertEquals(1, count(Items.f_42436_));
        assertEquals(15, record().getHealth());
        // The second heal, with the player 300 blocks away, must still reach 20.
        run("tp 300 64 0", "tick", HEAL, "tick 2");
        assertEquals(20, ((LivingEntity) entity("Ava")).m_21223_(), "healed in a chunk that the heal loads");
    }

    @Test
    void reviveTakesATotemAndMovesTheRecordToTheNewHero() {
        run("give minecraft:totem_of_undying");
        openWithHero(5, 5);
        UUID old = record().getUuid();
        // After the kill, the first row's summon button must read Revive, and clicking it revives.
        run("kill Ava", "click 542 144", "tick 2");
        assertTrue(run("screen").contains("button \"Revive\""));
        run(SUMMON, "tick 2");
        LivingEntity hero = (LivingEntity) entity("Ava");
        assertEquals(20, hero.m_21223_());
        assertEquals(0, count(Items.f_42747_));
        // The revived hero is a new entity with a new UUID, and the record must follow it and lose
        // its dead mark.
        assertNotEquals(old, hero.m_20148_());
        assertEquals(hero.m_20148_(), record().getUuid());
        assertFalse(record().isDead());
    }

    @Test
    void renameSavesWithButtonOrEnterClearsOnEmptyAndCancelKeeps() {
        openWithHero(5, 5);
        // The rename box starts with the current name, so typing Bo and saving gives AvaBo, and
        // the open list must show it too.
        run(RENAME, "type Bo", SAVE, "tick 3");
        assertEquals("AvaBo", entity("AvaBo").m_7770_().getString());
        assertTrue(run("screen").contains("AvaBo (Villagebug)"), "the list screen gets the new list");
        run(RENAME, "key 259", "key ENTER", "tick 3");
        assertEquals("AvaB", record().getCustomName());
        run(RENAME, "key 259", "key 259", "key 259", "key 259", "type X", CANCEL, "tick 3");
        assertEquals("AvaB", record().getCustomName());
        assertInstanceOf(HeroSummonScreen.class, screen());
        // Saving an emptied box clears the name; the message then shows the type's title,
        // Villagebug, and exactly one overworld mob, the hero, fails the name check entity() uses.
        String out = run(RENAME, "key 259", "key 259", "key 259", "key 259", SAVE, "tick 3");
        assertTrue(out.contains("Name updated: Villagebug"), out);
        assertEquals("", record().getCustomName());
        assertEquals(1, runner.server().m_129783_().entities().stream().filter(e -> !e.m_8077_() && e instanceof Mob).count());
    }

    @Test
    void deleteAsksFirstAndRemovesTheRecord() {
        openWithHero(5, 5);
        // Answering No keeps the single record; Yes removes it and the list shows its empty text.
        run(DELETE, NO, "tick 3");
        assertEquals(1, data().getAllHeroes().size());
        run(DELETE, YES, "tick 3");
        assertTrue(data().getAllHeroes().isEmpty());
        assertTrue(run("screen").contains("No heroes recorded yet."));
    }

    @Test
    void followWalksAfterThePlayerAndTeleportsWhenFar() {
        openWithHero(10, 0);
        // A following hero must walk up to a player 20 blocks away, be teleported when the player
        // is 60 away, and stay behind once a second FOLLOW click turns following off.
        run(FOLLOW, "tick 2");
        assertTrue(flag("Ava", "MiracleHeroFollowing"));
        run("tp 20 64 0", "tick 40");
        assertTrue(entity("Ava").m_20280_(player()) <= 9.5, "walked to within 3 blocks");
        run("tp 60 64 0", "tick 12");
        assertTrue(entity("Ava").m_20280_(player()) < 20, "teleported beside the player");
        run(FOLLOW, "tick 2", "tp 75 64 0", "tick 40");
        assertFalse(flag("Ava", "MiracleHeroFollowing"));
        assertTrue(entity("Ava").m_20280_(player()) > 100);
    }

    @Test
    void stayKeepsTheHeroInPlaceUntilFreed() {
        openWithHero(5, 5);
        // While staying, a push leaves the hero at x 5; a second STAY click frees it and the same
        // push moves it past x 6.
        run(STAY, "tick 2", "push Ava 1 1", "tick 5");
        assertEquals(5, entity("Ava").m_20185_());
        assertTrue(record().isStayInPlace());
        run(STAY, "tick 2", "push Ava 1 1", "tick 5");
        assertTrue(entity("Ava").m_20185_() > 6);
    }

    @Test
    void powersOffRemovesTheEffectAndClonesPowersOnGiveItBack() {
        openWithHero(5, 5);
        // From the hero at (5, 5), the clone at (20, 20) is about 21 blocks away and is removed,
        // while the mirage at (60, 5) is 55 away, past 48, and stays.
        run("spawn othermod:villagebug_clone 20 64 20", "spawn othermod:mirage_of_fox 60 64 5");
        LivingEntity hero = (LivingEntity) entity("Ava");
        hero.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100, 0, false, false));
        run(POWERS, "tick 2");
        assertFalse(hero.m_21023_(MobEffects.f_19591_));
        hero.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100, 0, false, false));
        run("tick");
        assertFalse(hero.m_21023_(MobEffects.f_19591_), "kept off each tick");
        String left = run("entities");
        assertFalse(left.contains("villagebug_clone"));
        assertTrue(left.contains("mirage_of_fox"), "past 48 blocks");
        run(POWERS, "tick 2");
        assertEquals(1198, hero.getActiveEffects().get(MobEffects.f_19591_).getDuration());
    }

    @Test
    void savedDataAndTogglesComeBackAfterARestart() {
        openWithHero(5, 5);
        run(STAY, POWERS, "tick 2");
        // Clearing the entity's own stay flag before the restart means the flag found afterwards
        // must come from the saved record.
        entity("Ava").getPersistentData().m_128379_("MiracleHeroStayInPlace", false);
        run("restart", "tick");
        HeroEntry entry = record();
        assertTrue(entry.isStayInPlace() && entry.isPowersDisabled());
        assertEquals("Ava", entry.getCustomName());
        assertTrue(flag("Ava", "MiracleHeroStayInPlace"), "the rejoining hero gets its saved toggle");
        assertNotNull(entity("Ava"));
    }
}
