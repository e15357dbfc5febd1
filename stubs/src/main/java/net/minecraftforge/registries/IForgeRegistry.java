// Stand-in for Forge's IForgeRegistry (stubs/).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/**
 * Declares far fewer methods than Forge's IForgeRegistry.
 */
public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    void register(ResourceLocation key, V value);
}
