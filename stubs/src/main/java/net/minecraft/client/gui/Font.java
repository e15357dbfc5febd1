// Stand-in for Minecraft 1.20.1's Font (stubs/): 6 pixels a character, § codes take no room.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        // Each character counts 6 pixels, unlike Minecraft, where glyph widths vary.
        return CHAR_WIDTH * text.replaceAll("§.", "").length();
    }

    private static int plainLength(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') {
                i++;
                continue;
            }
            width += CHAR_WIDTH;
            if (width > maxWidth) return i;
        }
        return text.length();
    }

    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, plainLength(text, maxWidth));
    }
}
