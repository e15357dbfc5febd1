/*
 * Shows a centred 220 by 130 dialog for giving a hero a custom name, with a text field seeded from
 * the hero's current custom name plus save and cancel buttons, drawn over a framed panel with a
 * title and the hero's type. Saving, by button or Enter, trims the typed text and sends it with
 * the hero's UUID to the server in a RequestRenameHeroPacket, then returns to the screen that
 * opened this one. Cancelling returns without sending anything.
 */
package com.ixlaren.herocaller.client;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.network.NetworkHandler;
import com.ixlaren.herocaller.network.RequestRenameHeroPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RenameHeroScreen extends Screen {

    /**
     * Both save and cancel reopen this screen, so the dialog always hands control back to whatever
     * opened it.
     */
    private final Screen   parentScreen;
    private final HeroEntry hero;
    /**
     * Assigned only in the layout method below and null before that runs, which is why
     * saveAndClose checks it.
     */
    private EditBox         nameInput;

    public RenameHeroScreen(Screen parentScreen, HeroEntry hero) {
        super(Component.m_237115_("gui.miracle_hero_caller.rename_title"));
        this.parentScreen = parentScreen;
        this.hero         = hero;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int dialogW = 220;
        int dialogH = 130;
        // With a width of 420, the box starts at (420 - 220) / 2 = 100, and integer division drops
        // any odd pixel. The draw method repeats these numbers, so both places must change
        // together.
        int left    = (f_96543_ - dialogW) / 2;
        int top     = (f_96544_ - dialogH) / 2;

        nameInput = new EditBox(
            f_96547_,
            left + 20, top + 50,
            dialogW - 40, 20,
            Component.m_237115_("gui.miracle_hero_caller.rename_title")
        );
        nameInput.m_94199_(32);
        // Falls back to an empty string when the hero has no custom name.
        nameInput.m_94144_(hero.getCustomName() != null ? hero.getCustomName() : "");
        m_142416_(nameInput);
        m_264313_(nameInput);

        m_142416_(Button.m_253074_(Component.m_237115_("gui.miracle_hero_caller.save").m_130940_(ChatFormatting.GREEN), btn -> {
            saveAndClose();
        })
        .m_252987_(left + 20, top + 85, 80, 20)
        .m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.miracle_hero_caller.cancel").m_130940_(ChatFormatting.RED), btn ->
            f_96541_.m_91152_(parentScreen))
            .m_252987_(left + dialogW - 100, top + 85, 80, 20)
            .m_253136_());
    }

    private void saveAndClose() {
        if (nameInput != null) {
            // No length or blank check happens here, so whitespace-only input is sent as an empty
            // string.
            String newName = nameInput.m_94155_().trim();
            NetworkHandler.CHANNEL.sendToServer(new RequestRenameHeroPacket(hero.getUuid(), newName));
        }
        // Runs even when nothing was sent because the field was never built.
        f_96541_.m_91152_(parentScreen);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter أو Enter لوحة الأرقام
        if (keyCode == 257 || keyCode == 335) { 
            saveAndClose();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(graphics);

        int dialogW = 220;
        int dialogH = 130;
        int left    = (f_96543_ - dialogW) / 2;
        int top     = (f_96544_ - dialogH) / 2;

        // Painted back to front: a 2-pixel dark red border, then the near-opaque body, then the
        // 26-pixel header strip behind the title.
        graphics.m_280509_(left - 2, top - 2, left + dialogW + 2, top + dialogH + 2, 0xFF7F0000);
        graphics.m_280509_(left, top, left + dialogW, top + dialogH, 0xF0151515);
        graphics.m_280509_(left, top, left + dialogW, top + 26, 0xFF2A0808);
        graphics.m_280653_(f_96547_,
            Component.m_237115_("gui.miracle_hero_caller.rename_title")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
            left + dialogW / 2, top + 8, 0xFFFFFF);

        Component sub = Component.m_237115_("gui.miracle_hero_caller.type_prefix")
            .m_130940_(ChatFormatting.GRAY)
            .m_7220_(hero.getHeroTitleComponent().m_6881_().m_130940_(ChatFormatting.YELLOW));
            
        graphics.m_280430_(f_96547_, sub, left + 20, top + 34, 0xCCCCCC);

        // Called last so the widgets are drawn on top of the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() { return false; }
}
