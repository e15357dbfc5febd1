/*
 * Sends a list of hero entries as a count followed by each entry, which HeroEntry serializes
 * itself. decode reads them back in the same order, and handle hands the list to an open
 * HeroSummonScreen.
 */
package com.ixlaren.herocaller.network;

import com.ixlaren.herocaller.client.HeroSummonScreen;
import com.ixlaren.herocaller.data.HeroEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncHeroListPacket {
    private final List<HeroEntry> heroes;

    public SyncHeroListPacket(List<HeroEntry> heroes) {
        // A null list becomes empty, so encode then writes a count of zero.
        this.heroes = heroes != null ? heroes : new ArrayList<>();
    }

    public static void encode(SyncHeroListPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.heroes.size());
        for (HeroEntry entry : msg.heroes) {
            entry.writeToBuf(buf);
        }
    }

    public static SyncHeroListPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        // The leading count sets how many entries follow; 3 means three readFromBuf calls.
        List<HeroEntry> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(HeroEntry.readFromBuf(buf));
        }
        return new SyncHeroListPacket(list);
    }

    public static void handle(SyncHeroListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The screen update is queued as work instead of running inside this handler.
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> {
                return () -> {
                    Screen currentScreen = Minecraft.m_91087_().f_91080_;
                    // If any other screen is open, the list is dropped.
                    if (currentScreen instanceof HeroSummonScreen screen) {
                        screen.setHeroes(msg.heroes);
                    }
                };
            });
        });
        // The packet is marked handled right away, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }

    public List<HeroEntry> getHeroes() {
        // Returns the held list itself, not a copy.
        return this.heroes;
    }
}
