/*
 * Keeps saved heroes in memory, keyed by entity UUID, and writes and reads them as a list of
 * compound tags under the key "Heroes". get reaches one instance through the server's data storage
 * and passes load and the constructor as its two factories. Callers change entries through
 * addOrUpdateHero and removeHero. Each of these calls m_77762_ only when it actually stored or
 * removed an entry.
 */
package com.ixlaren.herocaller.data;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Mucize kahramanların listesini Dünyanın üzerine kaydeden Sunucu veritabanı.
 */
public class HeroSavedData extends SavedData {
    private static final String DATA_NAME = "miracle_hero_caller_data";

    /**
     * ConcurrentHashMap rejects null keys, which is why each insert checks the UUID first; getHero
     * or removeHero called with null would throw NullPointerException.
     */
    private final Map<UUID, HeroEntry> heroes = new ConcurrentHashMap<>();

    public HeroSavedData() {
        super();
    }

    public static HeroSavedData get(ServerLevel level) {
        // Tüm komutlar ve sistemler overworld üzerindeki tek bir veri setini paylaşır
        return level.m_7654_().m_129783_()
                .m_8895_()
                .m_164861_(HeroSavedData::load, HeroSavedData::new, DATA_NAME);
    }

    public static HeroSavedData load(CompoundTag tag) {
        HeroSavedData data = new HeroSavedData();
        ListTag list = tag.m_128437_("Heroes", Tag.f_178203_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.m_128728_(i);
            HeroEntry entry = HeroEntry.fromNbt(entryTag);
            // Entries read without a UUID are dropped, and when the list holds a UUID twice the
            // later entry wins.
            if (entry.getUuid() != null) {
                data.heroes.put(entry.getUuid(), entry);
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (HeroEntry entry : heroes.values()) {
            list.add(entry.toNbt());
        }
        // Uses the same "Heroes" key that load reads, so the data written here is read back in the
        // same form.
        tag.m_128365_("Heroes", list);
        return tag;
    }

    public void addOrUpdateHero(HeroEntry entry) {
        if (entry != null && entry.getUuid() != null) {
            heroes.put(entry.getUuid(), entry);
            this.m_77762_();
        }
    }

    public HeroEntry getHero(UUID uuid) {
        return heroes.get(uuid);
    }

    public void removeHero(UUID uuid) {
        if (heroes.remove(uuid) != null) {
            this.m_77762_();
        }
    }

    public Collection<HeroEntry> getAllHeroes() {
        // Returns a read-only view, not a copy, so it reflects later adds and removes. Its order
        // follows the map, so list numbering can differ between calls.
        return Collections.unmodifiableCollection(heroes.values());
    }
}
