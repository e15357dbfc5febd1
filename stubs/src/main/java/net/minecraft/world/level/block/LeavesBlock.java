// Stand-in for Minecraft 1.20.1's LeavesBlock (stubs/); the flat stand-in world has no leaves.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
}
