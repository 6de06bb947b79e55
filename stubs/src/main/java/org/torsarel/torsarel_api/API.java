// Stand-in for the torsarel API's config: writes and reads config/<name>.toml in the game directory with NightConfig,
// keeping the values already in the file, and registers a ModConfig for the mod.
package org.torsarel.torsarel_api;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.events.Comment;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.torsarel.torsarel_api.data.ConfigParam;

public class API {
    private static final Map<String, CommentedFileConfig> CONFIGS = new HashMap<>();

    public static void createConfig(String modid, String name, Map<String, ConfigParam> params) {
        createConfig(modid, name, LoaderCompat.getFMLContext(), params);
    }

    static void createConfig(String modid, String name, FMLJavaModLoadingContext context, Map<String, ConfigParam> params) {
        new File("config").mkdirs();
        CommentedFileConfig file = CommentedFileConfig.builder(Path.of("config", name + ".toml")).preserveInsertionOrder().sync().build();
        file.load();
        String header = null;
        for (Map.Entry<String, ConfigParam> entry : params.entrySet()) {
            ConfigParam param = entry.getValue();
            if (param.type() == Comment.class) {
                // A header goes above the next setting, once per file.
                header = file.commentMap().values().stream().anyMatch(c -> c.contains(param.description())) ? null : param.description();
                continue;
            }
            if (!file.contains(entry.getKey())) {
                file.set(entry.getKey(), param.defaultValue());
            }
            if (file.getComment(entry.getKey()) == null) {
                file.setComment(entry.getKey(), header == null ? param.description() : header + "\n" + param.description());
            }
            header = null;
        }
        file.save();
        CONFIGS.put(modid, file);
        context.configs.putIfAbsent(name, new ModConfig(modid));
    }

    public static Object getValue(String key) {
        String[] parts = key.split(":", 2);
        return CONFIGS.get(parts[0]).get(parts[1]);
    }
}
