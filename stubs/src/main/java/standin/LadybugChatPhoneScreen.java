// Stand-in for the other mod's phone and chat screens (stubs/): a plain screen whose class name
// ClientGuiEvents accepts.
package standin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class LadybugChatPhoneScreen extends Screen {
    public LadybugChatPhoneScreen() {
        super(Component.m_237113_("Choose where to send"));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(f_96543_ / 2 - 90, f_96544_ / 2 - 100, f_96543_ / 2 + 90, f_96544_ / 2 + 100, 0xFF202040);
        graphics.m_280653_(f_96547_, m_96636_(), f_96543_ / 2, f_96544_ / 2 - 90, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
