// Stand-in for Minecraft 1.20.1's EditBox (stubs/): typed characters up to a maximum length,
// backspace removes the last.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String m_94155_() { return value; }

    @Override
    public void onClick(double mx, double my) { }

    @Override
    public boolean charTyped(char c) {
        // Characters always go at the end here, unlike Minecraft, which inserts them at a movable
        // cursor.
        if (c == '§' || c < ' ' || value.length() >= maxLength) return false;
        value += c;
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        if (key != 259 || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mx, int my) {
        graphics.m_280509_(getX() - 1, getY() - 1, getX() + getWidth() + 1, getY() + getHeight() + 1, 0xFFA0A0A0);
        graphics.m_280509_(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
        graphics.m_280488_(font, value, getX() + 4, getY() + (getHeight() - 8) / 2, 0xE0E0E0);
    }
}
