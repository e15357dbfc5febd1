// Stand-in for Minecraft 1.20.1's GuiGraphics (stubs/): paints fills and text into a BufferedImage
// (§ codes stripped) and remembers each text it drew, in order.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class GuiGraphics {
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public List<String> texts() { return texts; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * No drop shadow is drawn here and only a leading § code colours the text, unlike Minecraft,
     * which shadows this drawString and honours codes anywhere in the string.
     */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        String plain = text.replaceAll("§.", "");
        ChatFormatting format = text.startsWith("§") && text.length() > 1 ? ChatFormatting.byCode(text.charAt(1)) : null;
        texts.add(plain);
        graphics.setColor(new Color(format != null && format.color >= 0 ? format.color : color & 0xFFFFFF));
        graphics.drawString(plain, x, y + 8);
        return x + font.width(plain);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280488_(font, styleCode(text) + text.getString(), x, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280430_(font, text, centerX - font.width(text.getString()) / 2, y, color);
    }

    /**
     * The component's style is dropped here, unlike Minecraft, which keeps it on wrapped lines.
     */
    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && font.width(line + " " + word) > width) {
                m_280488_(font, line.toString(), x, y, color);
                y += 9;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        m_280488_(font, line.toString(), x, y, color);
    }

    private static String styleCode(Component text) {
        if (text instanceof MutableComponent mutable) {
            for (ChatFormatting format : mutable.getStyle()) if (format.color >= 0) return "§" + format.code;
        }
        return "";
    }
}
