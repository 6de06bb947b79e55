/*
 * Keeps the mod's two settings in static fields and moves them between the code and API. create
 * builds the config schema for API, with separator entries, three int offsets and the structure
 * name in a fixed order. update reads the stored values back by "modid:key" and replaces the
 * statics. create has to run first so the keys exist, and update runs whenever the config loads.
 */
package org.torsarel.start_structures;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.stream.events.Comment;

import net.minecraft.core.BlockPos;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.data.ConfigParam;

public class Config {
    /**
     * Starts at (0, 0, 0), not the schema default of (22, 5, 25), and keeps that value until
     * update runs.
     */
    public static BlockPos playerOffset = new BlockPos(0, 0, 0);
    public static String structure = "minecraft:village_plains";

    public static void create() {
        // LinkedHashMap keeps the put order, so API.createConfig receives the entries in the order
        // written below.
        Map<String, ConfigParam> configParams = new LinkedHashMap<>();

        // Offset Settings
        configParams.put("comment1", new ConfigParam(
                Comment.class,
                "--------------------------------------------Spawn Offset--------------------------------------------",
                null, null, null));
        // Each int entry passes its type, a description and a default such as 22, and leaves the
        // last two arguments null.
        configParams.put("PlayerOffsetX", new ConfigParam(int.class, "Offset X of Players spawn", 22, null, null));
        configParams.put("PlayerOffsetY", new ConfigParam(int.class, "Offset Y of Players spawn", 5, null, null));
        configParams.put("PlayerOffsetZ", new ConfigParam(int.class, "Offset Z of Players spawn", 25, null, null));

        // Structure Settings
        configParams.put("comment2", new ConfigParam(
                Comment.class,
                "--------------------------------------------Structure Settings--------------------------------------------",
                null, null, null));
        configParams.put("StructureName", new ConfigParam(String.class,
                "Name of structure that will be used as start structure (/locate structure <value>)",
                "minecraft:village_plains", null, null));

        // The settings are registered under MODID with the name "StartStructures". update reads
        // them back by the same key names.
        API.createConfig(Start_structures.MODID, "StartStructures", configParams);
    }

    public static void update() {
        // Each key becomes MODID plus ":" plus the name, for example
        // "start_structures:PlayerOffsetX". A stored value that is not an Integer throws
        // ClassCastException, and a null throws NullPointerException during unboxing.
        playerOffset = new BlockPos(
                (Integer) API.getValue(Start_structures.MODID + ":PlayerOffsetX"),
                (Integer) API.getValue(Start_structures.MODID + ":PlayerOffsetY"),
                (Integer) API.getValue(Start_structures.MODID + ":PlayerOffsetZ"));
        structure = (String) API.getValue(Start_structures.MODID + ":StructureName");
    }
}
