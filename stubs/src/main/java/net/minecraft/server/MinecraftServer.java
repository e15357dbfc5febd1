// Stand-in for Minecraft 1.20.1's MinecraftServer (stubs/): the overworld and the nether, the
// commands, and a world save (data folders, entities, the player) kept as one CompoundTag so that
// a restarted server loads what the last one saved.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final CompoundTag world;
    private final ServerPlayer player;

    public MinecraftServer(CompoundTag world) {
        this.world = world;
        // Only these two dimensions exist here; Minecraft also creates the End.
        for (ResourceKey<Level> key : new ResourceKey[] {Level.OVERWORLD, Level.NETHER}) {
            CompoundTag folder = world.getCompound("data/" + key.m_135782_().getPath());
            world.m_128365_("data/" + key.m_135782_().getPath(), folder);
            levels.put(key, new ServerLevel(this, key, folder));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        ListTag entities = world.m_128437_("Entities", Tag.f_178203_);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag tag = entities.m_128728_(i);
            ServerLevel level = levelOf(tag);
            level.addUnloaded(Entity.create(tag, level));
        }
        CompoundTag saved = world.getCompound("Player");
        ServerLevel level = world.m_128441_("Player") ? levelOf(saved) : m_129783_();
        player = new ServerPlayer(level);
        if (world.m_128441_("Player")) {
            player.load(saved);
            player.m_150109_().load(saved.m_128437_("Inventory", Tag.f_178203_));
            player.setCreative(saved.m_128471_("Creative"));
        } else {
            // A new player starts at a fixed point, unlike Minecraft, which uses the world's spawn
            // position.
            player.m_7678_(0.5, 64, 0.5, 0, 0);
        }
        level.m_7967_(player);
    }

    private ServerLevel levelOf(CompoundTag tag) {
        ResourceKey<Level> key = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new ResourceLocation(tag.m_128461_("Dimension")));
        return levels.getOrDefault(key, m_129783_());
    }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public ServerPlayer getPlayer() { return player; }

    public int performCommand(CommandSourceStack source, String command) {
        try {
            return commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.send(Component.m_237113_("§c" + e.getMessage()));
            return 0;
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        NetworkRegistry.deliver(NetworkDirection.PLAY_TO_SERVER);
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Writes the dirty saved data, every living entity and the player into the world save. */
    public CompoundTag save() {
        ListTag entities = new ListTag();
        for (ServerLevel level : levels.values()) {
            level.m_8895_().save();
            for (Entity entity : level.entities()) {
                // Only living non-player entities are kept, unlike Minecraft, which also saves
                // items and other entities with their chunks.
                if (entity instanceof LivingEntity && !(entity instanceof Player)) entities.add(withDimension(entity, level));
            }
            for (Entity entity : level.unloadedEntities()) entities.add(withDimension(entity, level));
        }
        world.m_128365_("Entities", entities);
        CompoundTag saved = withDimension(player, player.m_284548_());
        saved.m_128365_("Inventory", player.m_150109_().save());
        saved.m_128379_("Creative", player.m_7500_());
        world.m_128365_("Player", saved);
        return world;
    }

    private static CompoundTag withDimension(Entity entity, ServerLevel level) {
        CompoundTag tag = entity.save(new CompoundTag());
        tag.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
        return tag;
    }
}
