// Stand-in for Forge's mod loading context, with the loader's part: constructs a @Mod class in a new current
// context, then fires the loading of each config it registered on that mod's bus.
package net.minecraftforge.fml.javafmlmod;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    public final Map<String, ModConfig> configs = new LinkedHashMap<>();
    private final EventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public EventBus getModEventBus() {
        return modEventBus;
    }

    public static void load(Class<?> modClass) throws ReflectiveOperationException {
        current = new FMLJavaModLoadingContext();
        modClass.getConstructor().newInstance();
        for (ModConfig config : current.configs.values()) {
            current.modEventBus.post(new ModConfigEvent.Loading(config));
        }
    }
}
