// Stand-in for Minecraft 1.20.1's LocalPlayer (stubs/): the client's copy of the server player,
// mirrored each client tick.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import standin.Runner;

public class LocalPlayer extends Player {
    public LocalPlayer(ServerPlayer source) {
        super(new ClientLevel(source.m_9236_().m_46472_()));
        mirror(source);
    }

    /**
     * Copies the server player directly, unlike Minecraft, where the client learns this state from
     * packets.
     */
    public void mirror(ServerPlayer source) {
        load(source.save(new net.minecraft.nbt.CompoundTag()));
        m_150109_().copyFrom(source.m_150109_());
        setCreative(source.m_7500_());
        if (!level.m_46472_().equals(source.m_9236_().m_46472_())) level = new ClientLevel(source.m_9236_().m_46472_());
        ((ClientLevel) level).setPlayer(this);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) { Runner.message(message, actionBar); }
}
