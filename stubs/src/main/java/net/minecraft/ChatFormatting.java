// Stand-in for Minecraft 1.20.1's ChatFormatting (stubs/): the colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY('8', 0x555555), GRAY('7', 0xAAAAAA), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF),
    GOLD('6', 0xFFAA00), BOLD('l', -1);

    public final char code;
    public final int color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    public static ChatFormatting byCode(char code) {
        for (ChatFormatting f : values()) if (f.code == code) return f;
        return null;
    }
}
