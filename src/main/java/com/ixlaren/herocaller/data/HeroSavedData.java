package com.ixlaren.herocaller.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.saveddata.SavedData;

/**
 * Mucize kahramanların listesini Dünyanın üzerine kaydeden Sunucu veritabanı.
 */
public class HeroSavedData extends SavedData {
    private static final String DATA_NAME = "miracle_hero_caller_data";

    private final Map<UUID, HeroEntry> heroes = new ConcurrentHashMap<>();

    public HeroSavedData() {
        super();
    }

    public static HeroSavedData get(net.minecraft.server.level.ServerLevel level) {
        // Tüm komutlar ve sistemler overworld üzerindeki tek bir veri setini paylaşır
        return level.m_7654_().m_129783_()
                .m_8895_()
                .m_164861_(HeroSavedData::load, HeroSavedData::new, DATA_NAME);
    }

    public static HeroSavedData load(net.minecraft.nbt.CompoundTag tag) {
        HeroSavedData data = new HeroSavedData();
        net.minecraft.nbt.ListTag list = tag.m_128437_("Heroes", net.minecraft.nbt.Tag.f_178203_);
        for (int i = 0; i < list.size(); i++) {
            net.minecraft.nbt.CompoundTag entryTag = list.m_128728_(i);
            HeroEntry entry = HeroEntry.fromNbt(entryTag);
            if (entry.getUuid() != null) {
                data.heroes.put(entry.getUuid(), entry);
            }
        }
        return data;
    }

    @Override
    public net.minecraft.nbt.CompoundTag m_7176_(net.minecraft.nbt.CompoundTag tag) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (HeroEntry entry : heroes.values()) {
            list.add(entry.toNbt());
        }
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

    public java.util.Collection<HeroEntry> getAllHeroes() {
        return java.util.Collections.unmodifiableCollection(heroes.values());
    }
}
