// Stand-in for Minecraft's InputConstants (stubs/): the input kinds a key mapping names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
