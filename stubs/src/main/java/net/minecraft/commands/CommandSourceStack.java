// Stand-in for Minecraft 1.20.1's CommandSourceStack (stubs/): a player's source or the console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import standin.Runner;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * The broadcast flag is ignored here, unlike Minecraft, which then also informs other
     * operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        send(message.get());
    }

    public void send(Component message) {
        if (player != null) player.m_213846_(message);
        else Runner.print("[console] " + Runner.plain(message.getString()));
    }
}
