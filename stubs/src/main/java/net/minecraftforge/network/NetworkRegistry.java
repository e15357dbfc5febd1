// Stand-in for Forge's NetworkRegistry (stubs/): the channels, and delivery of what they carry.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (!clientAcceptedVersions.test(networkProtocolVersion.get()) || !serverAcceptedVersions.test(networkProtocolVersion.get())) {
            throw new IllegalStateException("channel " + name + " refuses its own protocol version");
        }
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.add(channel);
        return channel;
    }

    /** Hands every message waiting for that side to its handler, as that side's tick begins. */
    public static void deliver(NetworkDirection direction) {
        CHANNELS.forEach(channel -> channel.deliver(direction));
    }

    public static void clear() {
        CHANNELS.forEach(SimpleChannel::clear);
    }
}
