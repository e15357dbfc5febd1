// Stand-in for Forge's ForgeRegistry (stubs/): ids to values, both ways.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    @Override public ResourceLocation getKey(V value) { return keys.get(value); }
    /**
     * Unknown keys give null; Forge's defaulted registries, such as items, give their default.
     */
    @Override public V getValue(ResourceLocation key) { return values.get(key); }

    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("duplicate registry id " + key);
        values.put(key, value);
        keys.put(value, key);
    }
}
