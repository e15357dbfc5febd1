/*
 * Declares a key mapping and checks it at the end of each client tick. When it fires with no
 * screen open, it opens HeroSummonScreen if the local player holds a HERO_COMMUNICATOR item, and
 * otherwise shows a red need-communicator message.
 */
package com.ixlaren.herocaller.client;

import com.ixlaren.herocaller.item.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "miracle_hero_caller", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientKeyEvents {

    /**
     * Only active in the IN_GAME conflict context.
     */
    public static final KeyMapping OPEN_HEROES_KEY = new KeyMapping(
            "key.miracle_hero_caller.open_heroes",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            72, // H key
            "key.categories.miracle_hero_caller"
    );

    /**
     * Scans the f_35974_ inventory list first, then the m_21206_ stack, and returns true on the
     * first match. A null player gives false.
     */
    public static boolean hasHeroCommunicator(LocalPlayer player) {
        if (player == null) return false;
        for (ItemStack st : player.m_150109_().f_35974_) {
            if (st.m_150930_(ModItems.HERO_COMMUNICATOR.get())) return true;
        }
        if (player.m_21206_().m_150930_(ModItems.HERO_COMMUNICATOR.get())) return true;
        return false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Calls m_90859_ repeatedly and handles each true result, stopping at the first false.
            while (OPEN_HEROES_KEY.m_90859_()) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91080_ == null && mc.f_91074_ != null) {
                    if (hasHeroCommunicator(mc.f_91074_)) {
                        // Null parent because this path opens the screen directly rather than from
                        // a phone screen.
                        mc.m_91152_(new HeroSummonScreen(null));
                    } else {
                        mc.f_91074_.m_5661_(Component.m_237115_("msg.miracle_hero_caller.need_communicator").m_130940_(ChatFormatting.RED), true);
                    }
                }
            }
        }
    }
}
