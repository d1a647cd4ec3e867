// Stand-in for NeoForge.
package net.neoforged.fml;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Imitates mod loading in one call: collects classes whose bytes mention the Mod,
 * EventBusSubscriber or Mixin descriptor, registers subscribers on the mod or game bus without
 * checking their Dist list, constructs Mod classes with the mod bus, and posts RegisterEvent only
 * for sound events, entity types and items.
 */
public final class ModLoader {
    private static final Map<Class<?>, String> CLASSES = new LinkedHashMap<>();

    public static synchronized void load() throws Exception {
        if (!CLASSES.isEmpty()) {
            return;
        }
        for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            for (Path file : Files.walk(root).filter(path -> path.toString().endsWith(".class")).toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (bytes.matches("(?s).*L(net/neoforged/fml/common/(Mod|EventBusSubscriber)|org/spongepowered/asm/mixin/Mixin);.*")) {
                    String name = root.relativize(file).toString().replace('/', '.');
                    CLASSES.put(Class.forName(name.substring(0, name.length() - ".class".length())), bytes);
                }
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> type : CLASSES.keySet()) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : CLASSES.keySet()) {
            if (type.isAnnotationPresent(Mod.class)) {
                Component.loadLanguage(type.getAnnotation(Mod.class).value());
                type.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        List.of(Registries.SOUND_EVENT, Registries.ENTITY_TYPE, Registries.ITEM).forEach(key -> modBus.post(new RegisterEvent(key)));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    public static Method redirect(Class<?> target, String method) {
        String targetName = "L" + target.getName().replace('.', '/') + ";";
        for (Class<?> mixin : CLASSES.keySet()) {
            for (Method handler : mixin.getDeclaredMethods()) {
                if (CLASSES.get(mixin).contains(targetName) && handler.isAnnotationPresent(Redirect.class)
                        && Arrays.asList(handler.getAnnotation(Redirect.class).method()).contains(method)) {
                    handler.setAccessible(true);
                    return handler;
                }
            }
        }
        return null;
    }
}
