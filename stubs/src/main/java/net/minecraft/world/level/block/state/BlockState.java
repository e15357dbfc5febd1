// Stand-in for Minecraft 1.20.1's BlockState (stubs/): the flat world's solid ground and air.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    public static final BlockState STONE = new BlockState(new Block(), true);
    public static final BlockState AIR = new BlockState(new Block(), false);

    private final Block block;
    private final boolean solid;

    public BlockState(Block block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    public boolean m_280555_() { return solid; }
    public Block m_60734_() { return block; }
}
