// Stand-in for Minecraft 1.20.1's ServerPlayer (stubs/): its messages reach the client's chat and
// action bar at once.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import standin.Runner;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { Runner.message(message, actionBar); }

    /** Moves the player, into another level too. */
    public void teleportTo(ServerLevel destination, double x, double y, double z) {
        if (destination != level) {
            m_284548_().removeEntity(this);
            level = destination;
            destination.m_7967_(this);
        }
        m_7678_(x, y, z, m_146908_(), m_146909_());
    }
}
