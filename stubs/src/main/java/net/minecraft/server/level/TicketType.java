// Stand-in for Minecraft 1.20.1's TicketType (stubs/): a chunk ticket kind and how many ticks it lasts.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public record TicketType<T>(String name, long lifespan) {
    public static final TicketType<BlockPos> f_9447_ = new TicketType<>("portal", 300);
}
