package com.ixlaren.herocaller;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import standin.Runner;

/** Starts a new single-player game on the stand-in runner for each test, with helpers to drive it. */
abstract class RunnerTest {
    // Buttons of the first row of the hero list, and of the dialogs, on the 854 by 480 GUI.
    static final String SUMMON = "click 550 180", HEAL = "click 437 180", POWERS = "click 457 180", STAY = "click 477 180",
            FOLLOW = "click 497 180", RENAME = "click 517 180", DELETE = "click 418 180", YES = "click 376 266",
            NO = "click 478 266", SAVE = "click 377 270", CANCEL = "click 477 270", CLOSE = "click 566 144", BACK = "click 427 337";

    Runner runner;

    @BeforeEach
    void start() {
        runner = new Runner(false);
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(runner.run(line));
        return out.toString();
    }

    /** Spawns a villagebug hero named Ava at x, z, gives the communicator and opens the list with H. */
    String openWithHero(int x, int z) {
        return run("spawn othermod:villagebug " + x + " 64 " + z + " Ava", "give miracle_hero_caller:hero_communicator", "tick", "key H", "tick 2");
    }

    Entity entity(String name) {
        for (ServerLevel level : runner.server().m_129785_()) {
            for (Entity entity : level.entities()) {
                if (entity.m_8077_() && entity.m_7770_().getString().equals(name)) return entity;
            }
        }
        return null;
    }

    HeroSavedData data() { return HeroSavedData.get(runner.server().m_129783_()); }
    HeroEntry record() { return data().getAllHeroes().iterator().next(); }
    ServerPlayer player() { return runner.server().getPlayer(); }
    Screen screen() { return Minecraft.m_91087_().f_91080_; }

    int count(Item item) {
        return player().m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    boolean flag(String name, String key) { return entity(name).getPersistentData().m_128471_(key); }
}
