// Stand-in for Minecraft 1.20.1's ChunkPos (stubs/).
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public static ChunkPos of(double x, double z) {
        return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }
}
