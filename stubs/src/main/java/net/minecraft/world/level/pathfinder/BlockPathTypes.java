// Stand-in for Minecraft 1.20.1's BlockPathTypes (stubs/) with their default malus.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    WALKABLE(0.0F), WATER(8.0F);

    public final float malus;

    BlockPathTypes(float malus) {
        this.malus = malus;
    }
}
