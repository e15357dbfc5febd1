package com.ixlaren.herocaller.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler
{
    private static final String PROTOCOL_VERSION = "1";

        public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("miracle_hero_caller", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
            );
    public static final SimpleChannel INSTANCE = CHANNEL;

    private static int packetId = 0;
    
    /**
     * Registers all packets on the channel.
     */
    public static void register()
    {
        CHANNEL.messageBuilder(RequestHeroListPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestHeroListPacket::encode)
            .decoder(RequestHeroListPacket::decode)
            .consumerMainThread(RequestHeroListPacket::handle)
            .add();
        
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
