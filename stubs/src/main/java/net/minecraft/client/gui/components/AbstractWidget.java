// Stand-in for Minecraft 1.20.1's AbstractWidget (stubs/): a box with a message, clicked when
// active and under the mouse.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    private final Component message;
    public boolean f_93623_ = true;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }

    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /**
     * Unlike Minecraft, no click sound plays and there is no visibility check; only the active
     * flag, button 0 and the bounds decide.
     */
    public boolean mouseClicked(double mx, double my, int button) {
        if (!f_93623_ || button != 0 || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    public abstract void onClick(double mx, double my);

    public boolean keyPressed(int key) { return false; }
    public boolean charTyped(char c) { return false; }

    public void render(GuiGraphics graphics, int mx, int my) {
        graphics.m_280509_(x, y, x + width, y + height, f_93623_ ? (isMouseOver(mx, my) ? 0xFF8080A0 : 0xFF5A5A5A) : 0xFF2A2A2A);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
