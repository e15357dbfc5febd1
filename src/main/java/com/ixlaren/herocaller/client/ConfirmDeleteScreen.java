/*
 * Confirmation dialog for deleting a HeroEntry. The green button sends a RequestDeleteHeroPacket
 * with the hero's UUID to the server and returns to the parent screen; the red button only
 * returns. Both m_7856_ and m_88315_ compute the same 230x120 box centred on the screen, so size
 * changes must be made in both.
 */
package com.ixlaren.herocaller.client;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.network.NetworkHandler;
import com.ixlaren.herocaller.network.RequestDeleteHeroPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfirmDeleteScreen extends Screen {

    /**
     * Shown again by either button.
     */
    private final Screen parentScreen;
    private final HeroEntry hero;

    public ConfirmDeleteScreen(Screen parentScreen, HeroEntry hero) {
        super(Component.m_237115_("gui.miracle_hero_caller.delete_title"));
        this.parentScreen = parentScreen;
        this.hero = hero;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int dialogW = 230;
        int dialogH = 120;
        // For a 480x270 screen: left 125 and top 75, so both buttons sit at y 151, at x 149 and
        // 251.
        int left = (this.f_96543_ - dialogW) / 2;
        int top = (this.f_96544_ - dialogH) / 2;

        // Yes Button (Green)
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.miracle_hero_caller.yes").m_130940_(ChatFormatting.GREEN),
                btn -> {
                    // Sending and closing happen in the same click; no reply is awaited before the
                    // parent screen returns.
                    NetworkHandler.CHANNEL.sendToServer(new RequestDeleteHeroPacket(hero.getUuid()));
                    this.f_96541_.m_91152_(parentScreen);
                }
        ).m_252987_(left + 24, top + 76, 80, 20).m_253136_());

        // No Button (Red)
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.miracle_hero_caller.no").m_130940_(ChatFormatting.RED),
                btn -> this.f_96541_.m_91152_(parentScreen)
        ).m_252987_(left + dialogW - 104, top + 76, 80, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(graphics);

        int dialogW = 230;
        int dialogH = 120;
        int left = (this.f_96543_ - dialogW) / 2;
        int top = (this.f_96544_ - dialogH) / 2;

        // Three layers in order: a 2 px dark-red border, the panel, then a 26 px header strip
        // behind the title.
        graphics.m_280509_(left - 2, top - 2, left + dialogW + 2, top + dialogH + 2, 0xFF7F0000);
        graphics.m_280509_(left, top, left + dialogW, top + dialogH, 0xF0151515);
        graphics.m_280509_(left, top, left + dialogW, top + 26, 0xFF2A0808);

        graphics.m_280653_(this.f_96547_,
                Component.m_237115_("gui.miracle_hero_caller.delete_title").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                left + dialogW / 2,
                top + 8,
                0xFFFFFF);

        Component prompt = Component.m_237110_("gui.miracle_hero_caller.delete_prompt", hero.getDisplayLabelComponent());
        // Passes dialogW - 28 = 202 as the width, leaving 14 px on each side.
        graphics.m_280554_(this.f_96547_, prompt, left + 14, top + 36, dialogW - 28, 0xFFFFFF);

        // Called last so the buttons are drawn on top of the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
