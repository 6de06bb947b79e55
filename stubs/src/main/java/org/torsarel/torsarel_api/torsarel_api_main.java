// Stand-in for the torsarel API's torsarel_api_main: the same config with list entries, and the level that the host
// last loaded.
package org.torsarel.torsarel_api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.torsarel.torsarel_api.data.ConfigParam;

public class torsarel_api_main {
    private static ServerLevel curWorld;

    static {
        MinecraftForge.EVENT_BUS.addListener((LevelEvent.Load event) -> curWorld = (ServerLevel) event.getLevel());
    }

    public static void createConfig(String modid, String name, FMLJavaModLoadingContext context, Map<String, List<Object>> params) {
        Map<String, ConfigParam> configParams = new LinkedHashMap<>();
        params.forEach((key, p) -> configParams.put(key, new ConfigParam((Class<?>) p.get(0), (String) p.get(1), p.get(2), p.get(3), p.get(4))));
        API.createConfig(modid, name, context, configParams);
    }

    public static Object getValue(String key) {
        return API.getValue(key);
    }

    public static boolean isDebugMode() {
        return Torsarel_api.debug_mode;
    }

    public static ServerLevel getCurWorld() {
        return curWorld;
    }
}
