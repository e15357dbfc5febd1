/*
 * Carries a hero UUID and a new name to the server, where handle renames the stored hero record,
 * applies the name to the live entity in whichever loaded level holds it, confirms in chat and
 * resends the full hero list to the sender alone. An empty name clears the custom name instead of
 * setting one, and that includes a name that was null or only spaces.
 */
package com.ixlaren.herocaller.network;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.data.HeroSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestRenameHeroPacket {
    private final UUID heroUuid;
    private final String newName;

    public RequestRenameHeroPacket(UUID heroUuid, String newName) {
        this.heroUuid = heroUuid;
        // Trimming here also covers decoded packets, because decode builds through this
        // constructor: " Bob " arrives as "Bob", and "   " becomes empty, which handle treats as
        // clearing the name.
        this.newName = newName != null ? newName.trim() : "";
    }

    /**
     * Writes the UUID and then the string; decode reads them back in that same order, so both
     * methods must change together.
     */
    public static void encode(RequestRenameHeroPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.heroUuid);
        buf.m_130070_(msg.newName);
    }

    public static RequestRenameHeroPacket decode(FriendlyByteBuf buf) {
        return new RequestRenameHeroPacket(buf.m_130259_(), buf.m_130277_());
    }

    public static void handle(RequestRenameHeroPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // The work runs on the main thread; without a sender or a server-side level there is
            // nothing to update.
            if (player == null || !(player.m_9236_() instanceof ServerLevel serverLevel)) return;

            HeroSavedData data = HeroSavedData.get(serverLevel);
            HeroEntry hero = data.getHero(msg.heroUuid);

            // An unknown UUID is dropped silently, with no chat reply and no sync.
            if (hero != null) {
                // Update data on server
                hero.setCustomName(msg.newName);
                data.addOrUpdateHero(hero);

                // Search for and update entity in world (can be in any dimension)
                for (ServerLevel lvl : player.m_20194_().m_129785_()) {
                    // The loop stops at the first level that holds the UUID; if no level has it
                    // loaded, only the saved record changes.
                    Entity entity = lvl.m_8791_(msg.heroUuid);
                    if (entity != null) {
                        if (!msg.newName.isEmpty()) {
                            entity.m_6593_(Component.m_237113_(msg.newName));
                            entity.m_20340_(true);
                        } else {
                            entity.m_6593_(null);
                            entity.m_20340_(false);
                        }
                        if (entity instanceof Mob mob) mob.m_21530_();
                        break; // Found and updated
                    }
                }

                // Send chat message with custom name
                Component nameToShow = msg.newName.isEmpty() ? hero.getHeroTitleComponent() : Component.m_237113_(msg.newName);
                player.m_213846_(Component.m_237110_("msg.miracle_hero_caller.name_updated", nameToShow)
                        .m_130940_(ChatFormatting.GREEN));

                // Update client list
                List<HeroEntry> list = new ArrayList<>(data.getAllHeroes());
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncHeroListPacket(list));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
