// Stand-in for Minecraft 1.20.1's DimensionDataStorage (stubs/): SavedData by name, read from and
// written to the world's data map (the stand-in's data folder).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final CompoundTag folder;

    public DimensionDataStorage(CompoundTag folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> folder.m_128441_(n) ? load.apply(folder.getCompound(n)) : create.get());
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                folder.m_128365_(name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
    }
}
