// Stand-in for NeoForge.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Loads the mods whose META-INF/neoforge.mods.toml is on the class path: subscribers on their
 * buses, the @Mod class built with its mod bus, then the registration events.
 */
public final class ModLoader {
    private static final Map<Class<?>, String> CLASSES = new LinkedHashMap<>();

    public static synchronized void load() {
        if (!CLASSES.isEmpty()) {
            return;
        }
        IEventBus modBus = BusBuilder.builder().build();
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                        if (bytes.matches("(?s).*Lnet/neoforged/fml/common/(Mod|EventBusSubscriber);.*|.*Lorg/spongepowered/asm/mixin/Mixin;.*")) {
                            String name = root.relativize(file).toString().replace('/', '.');
                            CLASSES.put(Class.forName(name.substring(0, name.length() - ".class".length())), bytes);
                        }
                    }
                }
            }
            for (Class<?> type : CLASSES.keySet()) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
            for (Class<?> type : CLASSES.keySet()) {
                if (type.isAnnotationPresent(Mod.class)) {
                    Language.load(type.getAnnotation(Mod.class).value());
                    type.getConstructor(IEventBus.class).newInstance(modBus);
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException failure) {
            throw new IllegalStateException("Loading the mods failed", failure);
        }
        List.of(Registries.SOUND_EVENT, Registries.ENTITY_TYPE, Registries.ITEM).forEach(key -> modBus.post(new RegisterEvent(key)));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** A mod mixin's @Redirect handler inside the target's method, or null; @Mixin is kept only in the class file. */
    public static Method redirect(Class<?> target, String method) {
        for (Map.Entry<Class<?>, String> mixin : CLASSES.entrySet()) {
            if (mixin.getValue().contains("L" + target.getName().replace('.', '/') + ";")) {
                for (Method handler : mixin.getKey().getDeclaredMethods()) {
                    Redirect redirect = handler.getAnnotation(Redirect.class);
                    if (redirect != null && Arrays.asList(redirect.method()).contains(method)) {
                        handler.setAccessible(true);
                        return handler;
                    }
                }
            }
        }
        return null;
    }
}
