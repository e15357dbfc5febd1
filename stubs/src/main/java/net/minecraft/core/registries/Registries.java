// Stand-in for Minecraft 1.20.1's Registries (stubs/): the dimension registry's key.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
    public static final ResourceKey<?> f_256858_ = ResourceKey.registry(new ResourceLocation("minecraft", "dimension"));
}
