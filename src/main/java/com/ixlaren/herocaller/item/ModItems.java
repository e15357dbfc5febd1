package com.ixlaren.herocaller.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * ============================================================
 * [物品注册]
 * ============================================================
 */
public class ModItems {

    // 本模组物品的延迟注册器
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "miracle_hero_caller");

    // 英雄通讯器
    public static final RegistryObject<Item> HERO_COMMUNICATOR = ITEMS.register("hero_communicator",
            () -> new HeroCommunicatorItem(new Item.Properties()
                    .m_41487_(1) // 不可堆叠
                    .m_41497_(Rarity.RARE))); // 稀有度：稀有
}
