// Stand-in for Minecraft 1.20.1's ClientLevel (stubs/): the client's view of a dimension, holding
// only the local player.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public void setPlayer(Player player) {
        entities.clear();
        entities.add(player);
    }

    @Override
    public List<Entity> entities() { return entities; }
}
