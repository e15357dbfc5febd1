// Stand-in for Minecraft 1.20.1's ServerChunkCache (stubs/): region tickets that keep chunks loaded
// for their type's lifespan.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private record Ticket(ChunkPos pos, int radius, long until) { }

    private final List<Ticket> tickets = new ArrayList<>();
    private long time;

    /**
     * The value argument is ignored here, though the game keeps it as part of the ticket.
     */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.add(new Ticket(pos, radius, time + type.lifespan()));
    }

    public boolean hasTicket(ChunkPos pos) {
        return tickets.stream().anyMatch(t -> Math.abs(t.pos.x() - pos.x()) <= t.radius && Math.abs(t.pos.z() - pos.z()) <= t.radius);
    }

    public void tick() {
        time++;
        tickets.removeIf(t -> t.until < time);
    }
}
