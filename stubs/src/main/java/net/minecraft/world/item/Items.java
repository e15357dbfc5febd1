// Stand-in for Minecraft 1.20.1's Items (stubs/): the vanilla items the mod reads, registered
// under their ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_42436_ = register("golden_apple", 64);
    public static final Item f_42616_ = register("emerald", 64);
    public static final Item f_42747_ = register("totem_of_undying", 1);

    private static Item register(String name, int maxStack) {
        Item item = new Item(new Item.Properties().m_41487_(maxStack));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
