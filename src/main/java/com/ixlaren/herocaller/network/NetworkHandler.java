/*
 * Creates the mod's one network channel, registers ten packet types on it, and keeps a queue of
 * work to run at the end of a server tick. register() gives each packet the next value of the
 * shared packetId counter in call order, so both sides must call it once, in the same sequence,
 * for the ids to match. retryNextTick only appends to the static RETRIES list. onServerTick is
 * reached through the Forge bus subscription and drains that list once per tick.
 */
package com.ixlaren.herocaller.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "miracle_hero_caller", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NetworkHandler
{
    private static final String PROTOCOL_VERSION = "1";

        /**
         * Both acceptance predicates compare against the same string. A connection is therefore
         * accepted only when the other side reports exactly "1", and sides holding different
         * values refuse each other.
         */
        public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("miracle_hero_caller", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
            );

    /**
     * Discriminator counter, incremented by each messageBuilder call in register(). It holds 10
     * afterwards, and a second register() call would carry on from 10 instead of restarting.
     */
    private static int packetId = 0;

    /**
     * Ticks a handler waits for a hero whose chunk it has just loaded: the game loads a chunk's
     * entities apart from the chunk, some ticks later.
     */
    public static final int ENTITY_LOAD_RETRIES = 20;
    private static final List<Runnable> RETRIES = new ArrayList<>();

    /**
     * Runs the handler again at the end of the next server tick.
     */
    public static void retryNextTick(Runnable handler)
    {
        RETRIES.add(handler);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event)
    {
        // ServerTickEvent fires in both the START and END phases. Filtering on END runs each
        // queued handler once per tick, at the end of that tick.
        if (event.phase != TickEvent.Phase.END || RETRIES.isEmpty()) return;
        // The list is copied, then cleared, then run. A handler that calls retryNextTick lands in
        // the emptied RETRIES and waits for the next tick, rather than growing the list being
        // iterated. An exception from one handler skips the rest of this batch, which has already
        // left RETRIES.
        List<Runnable> due = new ArrayList<>(RETRIES);
        RETRIES.clear();
        due.forEach(Runnable::run);
    }
    
    /**
     * Registers all packets on the channel.
     */
    public static void register()
    {
        // Ids follow call order, from 0 here to 9 for RequestTogglePowersPacket, so moving a block
        // renumbers every packet after it. consumerMainThread has Forge call handle on the main
        // thread.
        CHANNEL.messageBuilder(RequestHeroListPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestHeroListPacket::encode)
            .decoder(RequestHeroListPacket::decode)
            .consumerMainThread(RequestHeroListPacket::handle)
            .add();
        
        // This is the only server-to-client packet. The toggle handlers send it to push the
        // updated hero list back to the requester.
        CHANNEL.messageBuilder(SyncHeroListPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SyncHeroListPacket::encode)
            .decoder(SyncHeroListPacket::decode)
            .consumerMainThread(SyncHeroListPacket::handle)
            .add();
        
        CHANNEL.messageBuilder(RequestSummonPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestSummonPacket::encode)
            .decoder(RequestSummonPacket::decode)
            .consumerMainThread(RequestSummonPacket::handle)
            .add();
        
        CHANNEL.messageBuilder(RequestRenameHeroPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestRenameHeroPacket::encode)
            .decoder(RequestRenameHeroPacket::decode)
            .consumerMainThread(RequestRenameHeroPacket::handle)
            .add();
        
        CHANNEL.messageBuilder(RequestDeleteHeroPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestDeleteHeroPacket::encode)
            .decoder(RequestDeleteHeroPacket::decode)
            .consumerMainThread(RequestDeleteHeroPacket::handle)
            .add();

        CHANNEL.messageBuilder(RequestReviveHeroPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestReviveHeroPacket::encode)
            .decoder(RequestReviveHeroPacket::decode)
            .consumerMainThread(RequestReviveHeroPacket::handle)
            .add();

        CHANNEL.messageBuilder(RequestHealHeroPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestHealHeroPacket::encode)
            .decoder(RequestHealHeroPacket::decode)
            .consumerMainThread(RequestHealHeroPacket::handle)
            .add();

        CHANNEL.messageBuilder(RequestToggleFollowPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestToggleFollowPacket::encode)
            .decoder(RequestToggleFollowPacket::decode)
            .consumerMainThread(RequestToggleFollowPacket::handle)
            .add();

        CHANNEL.messageBuilder(RequestToggleStayPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestToggleStayPacket::encode)
            .decoder(RequestToggleStayPacket::decode)
            .consumerMainThread(RequestToggleStayPacket::handle)
            .add();

        CHANNEL.messageBuilder(RequestTogglePowersPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestTogglePowersPacket::encode)
            .decoder(RequestTogglePowersPacket::decode)
            .consumerMainThread(RequestTogglePowersPacket::handle)
            .add();
    }
}
