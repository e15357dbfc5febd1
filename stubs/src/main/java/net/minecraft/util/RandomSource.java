// Stand-in for Minecraft 1.20.1's RandomSource (stubs/): java.util.Random underneath.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    public int m_216332_(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
