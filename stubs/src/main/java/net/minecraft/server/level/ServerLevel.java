// Stand-in for Minecraft 1.20.1's ServerLevel (stubs/): chunks within 4 of a player, under a
// ticket, or asked for by m_6325_ are loaded; entities elsewhere are kept unloaded and join again
// (EntityJoinLevelEvent) at the next tick after their chunk loads, as the game loads them apart
// from the chunk. Each tick every loaded entity ticks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<UUID, Entity> loaded = new LinkedHashMap<>();
    private final List<Entity> unloaded = new ArrayList<>();
    private final Set<ChunkPos> asked = new HashSet<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, CompoundTag dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override public List<Entity> entities() { return List.copyOf(loaded.values()); }
    public List<Entity> unloadedEntities() { return List.copyOf(unloaded); }
    @Override public MinecraftServer m_7654_() { return server; }
    public Entity m_8791_(UUID uuid) { return loaded.get(uuid); }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public Iterable<Entity> m_8583_() { return entities(); }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /**
     * No particles are sent here, and the count covers every player in the level. The game counts
     * only the players the particles reached, those near the point.
     */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return (int) entities().stream().filter(e -> e instanceof Player).count();
    }

    /**
     * A second entity with the same UUID replaces the first here. The game refuses the add and
     * returns false.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        loaded.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        loaded.remove(entity.m_20148_(), entity);
    }

    /** Keeps an entity of a saved world until its chunk loads. */
    public void addUnloaded(Entity entity) {
        unloaded.add(entity);
    }

    /**
     * Only the position comes back, not a chunk. The request keeps the chunk loaded only until the
     * next tick clears the asked set, while the game keeps a loaded chunk longer.
     */
    @Override
    public ChunkPos m_6325_(int x, int z) {
        ChunkPos pos = new ChunkPos(x, z);
        asked.add(pos);
        return pos;
    }

    public boolean isLoaded(ChunkPos pos) {
        if (asked.contains(pos) || chunkSource.hasTicket(pos)) return true;
        for (Entity entity : loaded.values()) {
            ChunkPos at = ChunkPos.of(entity.m_20185_(), entity.m_20189_());
            if (entity instanceof Player && Math.abs(at.x() - pos.x()) <= 4 && Math.abs(at.z() - pos.z()) <= 4) return true;
        }
        return false;
    }

    private void loadChunks() {
        for (Entity entity : List.copyOf(unloaded)) {
            if (isLoaded(ChunkPos.of(entity.m_20185_(), entity.m_20189_()))) {
                unloaded.remove(entity);
                m_7967_(entity);
            }
        }
    }

    public void tick() {
        chunkSource.tick();
        for (Entity entity : entities()) {
            if (!(entity instanceof Player) && !isLoaded(ChunkPos.of(entity.m_20185_(), entity.m_20189_()))) {
                loaded.remove(entity.m_20148_());
                unloaded.add(entity);
            }
        }
        loadChunks();
        asked.clear();
        for (Entity entity : entities()) {
            if (loaded.get(entity.m_20148_()) == entity) entity.tick();
        }
    }
}
