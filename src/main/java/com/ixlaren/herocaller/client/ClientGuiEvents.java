/*
 * Draws a red heroes button over matching phone or chat screens and opens HeroSummonScreen when it
 * is left-clicked. The render and click handlers both use isMiraculousPhoneScreen, getBtnX,
 * getBtnY and BTN_W/BTN_H, so the drawn area and the clickable area always coincide. Any change to
 * placement has to go through these shared helpers or the two will drift apart.
 */
package com.ixlaren.herocaller.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "miracle_hero_caller", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientGuiEvents {

    /**
     * Matches on the class name and title. The title test only counts together with the
     * nastyasmiraclestonesmod package, while the listed chat and phone class names match from any
     * package.
     */
    private static boolean isMiraculousPhoneScreen(Screen screen) {
        if (screen == null) return false;
        String name = screen.getClass().getName();
        String title = screen.m_96636_().getString();

        boolean isModGui = name.contains("nastyasmiraclestonesmod");
        boolean isPhoneOrChat = name.contains("Chat") || name.contains("Phone") || name.contains("Base") || title.contains("Choose where to send");

        return (isModGui && isPhoneOrChat)
            || name.contains("LadybugChat")
            || name.contains("FoxChat")
            || name.contains("SnakePhone")
            || name.contains("TurtleChat")
            || name.contains("BeeChat")
            || name.contains("CatChat");
    }

    /**
     * Pixel size used both for drawing and for the hit test.
     */
    private static final int BTN_W = 95;
    private static final int BTN_H = 22;

    private static int getBtnX(Screen screen) {
        // Prefers 94 px right of centre and falls back to 46 px left of centre when a 95 px button
        // would overflow. For width 300: 150 + 94 = 244, and 244 + 95 = 339 > 300, so x = 104.
        int x = screen.f_96543_ / 2 + 94;
        if (x + BTN_W > screen.f_96543_) {
            x = screen.f_96543_ / 2 - 46;
        }
        return x;
    }

    private static int getBtnY(Screen screen) {
        // Repeats getBtnX's overflow test so the lower y (92 px below centre) is chosen exactly
        // when x fell back; otherwise the button sits 80 px above centre. With width 300 and
        // height 240 this gives 120 + 92 = 212.
        int x = screen.f_96543_ / 2 + 94;
        if (x + BTN_W > screen.f_96543_) {
            return screen.f_96544_ / 2 + 92;
        } else {
            return screen.f_96544_ / 2 - 80;
        }
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();

        if (isMiraculousPhoneScreen(screen)) {
            GuiGraphics graphics = event.getGuiGraphics();
            int bx = getBtnX(screen);
            int by = getBtnY(screen);
            int mx = event.getMouseX();
            int my = event.getMouseY();

            // Bounds are inclusive on every side, matching the test in onScreenClick.
            boolean hovered = mx >= bx && mx <= bx + BTN_W && my >= by && my <= by + BTN_H;

            // Button colors
            int borderColor = hovered ? 0xFFFF5252 : 0xFFB71C1C; // Red border
            int bgColor = hovered ? 0xFF3E0A0A : 0xFF220505;     // Dark red bg

            // Draw button background
            graphics.m_280509_(bx - 1, by - 1, bx + BTN_W + 1, by + BTN_H + 1, borderColor); // border
            graphics.m_280509_(bx, by, bx + BTN_W, by + BTN_H, bgColor); // bg

            // Horizontal middle of the button.
            int textX = bx + BTN_W / 2;
            int textY = by + 7;
            MutableComponent text = Component.m_237115_("gui.miracle_hero_caller.heroes_button");
            if (hovered) {
                text = text.m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD);
            } else {
                text = text.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
            }
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, text, textX, textY, 0xFFFFFF);
        }
    }

    @SubscribeEvent
    public static void onScreenClick(ScreenEvent.MouseButtonPressed.Pre event) {
        Screen screen = event.getScreen();
        // Only button 0 is handled; other buttons pass through.
        if (event.getButton() == 0 && isMiraculousPhoneScreen(screen)) {
            int bx = getBtnX(screen);
            int by = getBtnY(screen);
            double mx = event.getMouseX();
            double my = event.getMouseY();

            if (mx >= bx && mx <= bx + BTN_W && my >= by && my <= by + BTN_H) {
                Minecraft mc = Minecraft.m_91087_();
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // Passes the current screen as the parent.
                mc.m_91152_(new HeroSummonScreen(screen));
                // Cancelling the Pre event keeps the underlying screen from also receiving this
                // click.
                event.setCanceled(true);
            }
        }
    }
}
