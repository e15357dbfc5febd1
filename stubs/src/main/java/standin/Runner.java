// Stand-in for the game itself (stubs/): boots the single-player game (server and client in one
// JVM) with the mods found on the class path and plays the host's part, one action a line from
// standard input (see README). Tests drive the same class through run(line).
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Runner {
    private static final StringBuilder OUT = new StringBuilder();
    private static boolean echo;

    private final Minecraft minecraft = Minecraft.m_91087_();
    private MinecraftServer server;
    private int mouseX = -1;
    private int mouseY = -1;

    public Runner(boolean echoToStdout) {
        echo = echoToStdout;
        ModLoader.loadOnce();
        start(new CompoundTag());
    }

    public static void main(String[] args) throws IOException {
        Runner runner = new Runner(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) runner.run(line);
    }

    private void start(CompoundTag world) {
        NetworkRegistry.clear();
        server = new MinecraftServer(world);
        ServerLifecycleHooks.setCurrentServer(server);
        minecraft.f_91080_ = null;
        minecraft.f_91074_ = new LocalPlayer(server.getPlayer());
    }

    public static void print(String line) {
        OUT.append(line).append('\n');
        if (echo) System.out.println(line);
    }

    public static String plain(String text) { return text.replaceAll("§.", ""); }

    public static void message(Component message, boolean actionBar) {
        print((actionBar ? "[action bar] " : "[chat] ") + plain(message.getString()));
    }

    public MinecraftServer server() { return server; }

    /** Carries out one action line and returns what it printed. */
    public String run(String line) {
        int from = OUT.length();
        String action = line.contains("#") ? line.substring(0, line.indexOf('#')).trim() : line.trim();
        if (!action.isEmpty()) {
            try {
                act(action, action.split(" +"));
            } catch (RuntimeException e) {
                print("error: " + e.getMessage());
            }
        }
        return OUT.substring(from);
    }

    private void act(String line, String[] a) {
        ServerPlayer player = server.getPlayer();
        Screen screen = minecraft.f_91080_;
        switch (a[0]) {
            case "spawn" -> spawn(a);
            case "tp" -> player.teleportTo(level(a.length > 4 ? a[4] : null), num(a[1]), num(a[2]), num(a[3]));
            case "give" -> give(player, a);
            case "creative" -> player.setCreative(a[1].equals("on"));
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "key" -> minecraft.pressKey(keyCode(a[1]));
            case "use" -> use(player);
            case "tooltip" -> tooltip(a[1]);
            case "phone" -> minecraft.m_91152_(new LadybugChatPhoneScreen());
            case "click" -> click(screen, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "scroll" -> needScreen(screen).m_6050_(num(a[1]), num(a[2]), num(a[3]));
            case "type" -> line.substring(5).chars().forEach(c -> needScreen(screen).charTyped((char) c));
            case "console" -> server.performCommand(new CommandSourceStack(null), line.substring(8));
            // Only the Forge event is posted; the entity's own interaction, which the game runs
            // when this event is not cancelled, does not follow.
            case "interact" -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, find(a[1])));
            case "hurt" -> ((LivingEntity) find(a[1])).hurt(Float.parseFloat(a[2]));
            case "kill" -> ((LivingEntity) find(a[1])).hurt(Float.MAX_VALUE);
            case "push" -> find(a[1]).m_20334_(num(a[2]), 0, num(a[3]));
            case "restart" -> {
                start(server.save());
                print("world saved and started again");
            }
            case "screen" -> render(screen, null);
            case "screenshot" -> render(screen, a[1]);
            case "entities" -> entities();
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown action " + a[0]);
                server.performCommand(new CommandSourceStack(player), line.substring(1));
            }
        }
    }

    private static double num(String text) { return Double.parseDouble(text); }

    private static Screen needScreen(Screen screen) {
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private ServerLevel level(String dimension) {
        if (dimension == null) return server.m_129783_();
        ServerLevel level = server.m_129880_(ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new ResourceLocation(dimension)));
        if (level == null) throw new IllegalArgumentException("no dimension " + dimension);
        return level;
    }

    private void spawn(String[] a) {
        ResourceLocation id = new ResourceLocation(a[1]);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) {
            // An id with no registered type gets a new plain PathfinderMob type registered under
            // it on the spot, so spawn never fails on an unknown id, whereas the game's summon
            // command rejects unknown entity ids.
            type = new EntityType<PathfinderMob>(PathfinderMob::new);
            ForgeRegistries.ENTITY_TYPES.register(id, type);
        }
        Entity entity = type.m_20615_(level(a.length > 6 ? a[6] : null));
        entity.m_7678_(num(a[2]), num(a[3]), num(a[4]), 0, 0);
        if (a.length > 5) entity.m_6593_(Component.m_237113_(a[5]));
        print(entity.m_9236_().m_7967_(entity) ? "spawned " + id + (a.length > 5 ? " " + a[5] : "") : "spawn of " + id + " was cancelled");
    }

    private static void give(ServerPlayer player, String[] a) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
        if (item == null) throw new IllegalArgumentException("no item " + a[1]);
        int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
        if (a.length > 3 && a[3].equals("offhand")) player.m_150109_().offhand = new ItemStack(item, count);
        else player.m_150109_().add(new ItemStack(item, count));
        print("gave " + count + " " + a[1]);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server and client tick in turn on one thread, server first, whereas the game runs
            // the integrated server on a thread of its own.
            server.tick();
            minecraft.tick();
        }
    }

    private static int keyCode(String key) {
        return switch (key) {
            case "H" -> 72;
            case "ENTER" -> 257;
            case "ESCAPE" -> 256;
            default -> Integer.parseInt(key);
        };
    }

    private void use(ServerPlayer player) {
        LocalPlayer local = minecraft.f_91074_;
        ItemStack held = local.m_21120_(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) throw new IllegalStateException("nothing in the main hand");
        // Item use is called straight on the client player and then on the server player, without
        // the PlayerInteractEvent.RightClickItem that Forge posts first on each side and that can
        // cancel the use.
        held.getItem().m_7203_(local.m_9236_(), local, InteractionHand.MAIN_HAND);
        player.m_21120_(InteractionHand.MAIN_HAND).getItem().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    private void tooltip(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        List<Component> lines = new ArrayList<>();
        item.m_7373_(new ItemStack(item, 1), minecraft.f_91074_.m_9236_(), lines, TooltipFlag.NORMAL);
        print(Language.get(item.getDescriptionId()));
        lines.forEach(line -> print("  " + plain(line.getString())));
    }

    private void click(Screen screen, int x, int y) {
        mouseX = x;
        mouseY = y;
        // Only the Pre event is posted; Forge also posts ScreenEvent.MouseButtonPressed.Post after
        // the screen has handled the click.
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(needScreen(screen), x, y, 0))) {
            screen.mouseClicked(x, y, 0);
        }
    }

    private void render(Screen screen, String file) {
        if (screen == null) {
            print("screen: none");
            return;
        }
        BufferedImage image = new BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        // Forge posts ScreenEvent.Render.Pre before the screen draws and skips drawing when it is
        // cancelled; here only Render.Post is posted, after drawing.
        screen.m_88315_(graphics, mouseX, mouseY, 0);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
        if (file != null) {
            try {
                ImageIO.write(image, "png", new File(file));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            print("wrote " + file);
            return;
        }
        print("screen: " + screen.getClass().getSimpleName() + " \"" + plain(screen.m_96636_().getString()) + "\"");
        graphics.texts().forEach(text -> print("  text: " + text));
        for (AbstractWidget widget : screen.widgets()) {
            String what = widget instanceof EditBox box ? "edit box \"" + box.m_94155_() : "button \"" + plain(widget.getMessage().getString());
            print(String.format(Locale.ROOT, "  %s\" at %d,%d size %dx%d%s", what, widget.getX(), widget.getY(),
                    widget.getWidth(), widget.getHeight(), widget.f_93623_ ? "" : " inactive"));
        }
    }

    private Entity find(String name) {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.entities()) {
                if (entity.m_8077_() && entity.m_7770_().getString().equals(name)) return entity;
            }
        }
        throw new IllegalArgumentException("no loaded entity named " + name);
    }

    private void entities() {
        for (ServerLevel level : server.m_129785_()) {
            List<Entity> all = new ArrayList<>(level.entities());
            all.addAll(level.unloadedEntities());
            for (Entity entity : all) {
                if (entity instanceof Player) continue;
                StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "%s %s at %.1f %.1f %.1f in %s",
                        ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), entity.m_8077_() ? entity.m_7770_().getString() : "-",
                        entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), level.m_46472_().m_135782_()));
                if (level.m_8791_(entity.m_20148_()) != entity) line.append(" (unloaded)");
                if (entity instanceof LivingEntity living) {
                    line.append(String.format(Locale.ROOT, " health %.1f", living.m_21223_()));
                    living.getActiveEffects().forEach((effect, instance) -> line.append(" effect ").append(effect.name).append(" ").append(instance.getDuration()));
                }
                for (String key : entity.getPersistentData().getAllKeys()) {
                    if (entity.getPersistentData().m_128471_(key)) line.append(" ").append(key);
                }
                print(line.toString());
            }
        }
    }
}
