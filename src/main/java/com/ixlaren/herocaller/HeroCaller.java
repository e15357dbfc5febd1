/*
 * When the mod is built, adds its items to the mod event bus and registers its network packets; on
 * the client only, a nested subscriber registers the hero-list key mapping.
 */
package com.ixlaren.herocaller;

import com.ixlaren.herocaller.client.ClientKeyEvents;
import com.ixlaren.herocaller.item.ModItems;
import com.ixlaren.herocaller.network.NetworkHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: registers the items on the mod bus and the network packets.
 */
@Mod("miracle_hero_caller")
public class HeroCaller {

    public HeroCaller() {
        ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        NetworkHandler.register();
    }

    /**
     * Dist.CLIENT keeps this subscriber off dedicated servers, where key mappings don't exist.
     */
    @Mod.EventBusSubscriber(modid = "miracle_hero_caller", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(ClientKeyEvents.OPEN_HEROES_KEY);
        }
    }
}
