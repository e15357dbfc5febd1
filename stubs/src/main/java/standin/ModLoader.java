// Stand-in for Forge's mod loading (stubs/): finds each META-INF/mods.toml on the class path, scans
// the classes beside it (folder or jar) for @Mod and @Mod.EventBusSubscriber, builds each mod with
// its own mod bus, subscribes the client-side subscribers, then posts the registry, common setup
// and key mapping events on the mod buses. Done once a JVM.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static boolean loaded;

    public static synchronized void loadOnce() {
        if (loaded) return;
        loaded = true;
        EntityType.ITEM.hashCode();
        Items.f_42616_.hashCode();
        try {
            ClassLoader loader = ModLoader.class.getClassLoader();
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) load(toml, loader);
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("mod loading failed", e);
        }
        // Each mod's bus gets all four events before the next mod's bus gets any, whereas Forge
        // finishes each loading stage for every mod before it starts the next; RegisterEvent is
        // also posted here only for items and entity types, not for every registry.
        for (IEventBus bus : MOD_BUSES.values()) {
            bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
            bus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
            bus.post(new FMLCommonSetupEvent());
            bus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().keyMappings));
        }
    }

    private static void load(URL toml, ClassLoader loader) throws IOException, URISyntaxException, ReflectiveOperationException {
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher ids = MOD_ID.matcher(text);
        while (ids.find()) {
            MOD_BUSES.put(ids.group(1), new EventBus());
            Language.load(ids.group(1));
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNamesBeside(toml)) classes.add(Class.forName(name, false, loader));
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            IEventBus bus = MOD_BUSES.get(mod.value());
            if (bus == null) throw new IllegalStateException("@Mod(\"" + mod.value() + "\") is not declared in " + toml);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
            type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            IEventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(subscriber.modid()) : MinecraftForge.EVENT_BUS;
            bus.register(type);
        }
    }

    private static List<String> classNamesBeside(URL toml) throws IOException, URISyntaxException {
        List<String> files = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            ((JarURLConnection) toml.openConnection()).getJarFile().stream().forEach(entry -> files.add(entry.getName()));
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.forEach(path -> files.add(root.relativize(path).toString().replace('\\', '/')));
            }
        }
        return files.stream().filter(f -> f.endsWith(".class") && !f.endsWith("module-info.class"))
                .map(f -> f.substring(0, f.length() - 6).replace('/', '.')).sorted().toList();
    }
}
