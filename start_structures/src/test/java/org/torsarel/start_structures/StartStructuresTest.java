/*
 * Loads the mod as the host does (config file in the game directory target/game, stand-in loader, EventsHandler on the
 * Forge bus) and creates a flat world's spawn through MinecraftServer, with WorldMixin applied by the Mixin agent.
 */
package org.torsarel.start_structures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.Torsarel_api;

class StartStructuresTest {
    /**
     * Config file read and written by the mod's loader, named after the "StartStructures" name
     * that createConfg passes to createConfig; load deletes or rewrites it before each load.
     */
    private static final Path CONFIG = Path.of("config", "StartStructures.toml");
    /**
     * Settings line naming a structure id for which no start is ever added to the level. The tests
     * that use it expect the spawn to be built around the template origin (0, 64, 0) on flat
     * ground.
     */
    private static final String NOT_FOUND = "StructureName = \"minecraft:desert_pyramid\"\n";
    private static final BlockState LEAVES = Blocks.OAK_LEAVES.m_49966_();
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();
    /**
     * Floor of 46 x 39 = 1794 planks, so 1794 from countPlacedAt means the whole template was
     * placed. The same instance is added to each fresh server's template manager.
     */
    private static final StructureTemplate TEMPLATE = new StructureTemplate();

    static {
        // Registered once for the whole class: each load builds a new server, but the Forge bus is
        // static.
        MinecraftForge.EVENT_BUS.register(EventsHandler.class);
        for (int x = 0; x < 46; x++) {
            for (int z = 0; z < 39; z++) {
                TEMPLATE.blocks.put(new BlockPos(x, 0, z), Blocks.OAK_PLANKS.m_49966_());
            }
        }
    }

    /**
     * Set by load, so a test can change blocks in the returned level before calling createLevels.
     */
    private MinecraftServer server;

    private ServerLevel load(String toml) throws Exception {
        // With no file, the loader writes the defaults. A given toml is written before the mod
        // loads, so its Loading event reads the edited values.
        Files.deleteIfExists(CONFIG);
        if (toml != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, toml);
        }
        FMLJavaModLoadingContext.load(Start_structures.class);
        server = new MinecraftServer();
        // Same village start as in Example. The tests that use the default settings expect the
        // spawn 8 blocks west and 8 blocks north of it, at (112, 64, -352).
        server.overworld().addStructure("minecraft:village_plains", new BlockPos(120, 64, -344));
        server.overworld().m_215082_().add("abandoned_urban:plane_crash", TEMPLATE);
        return server.overworld();
    }

    private static BlockPos spawn(ServerLevel level) {
        return new BlockPos(level.data.m_6789_(), level.data.m_6527_(), level.data.m_6526_());
    }

    /**
     * Only lines containing " = " are settings. StructureName belongs to Config's half of the file
     * and sits between the offsets and the template keys.
     */
    @Test
    void writesTheConfigWithHeadersAndDefaultsInOrder() throws Exception {
        load(null);
        List<String> lines = Files.readAllLines(CONFIG);
        assertEquals(List.of("PlayerOffsetX = 22", "PlayerOffsetY = 5", "PlayerOffsetZ = 25",
                "StructureName = \"minecraft:village_plains\"", "StructureTemplate = \"abandoned_urban:plane_crash\"",
                "StructureXSize = 46", "StructureYSize = 16", "StructureZSize = 39", "ClearAfterSpawn = true"),
                lines.stream().filter(l -> l.contains(" = ")).toList());
        // One header line for each Comment.class entry in createConfg.
        assertEquals(2, lines.stream().filter(l -> l.startsWith("#-----")).count());
        // Each description is written as a # line directly above its key.
        assertEquals("#Offset Y of Players spawn", lines.get(lines.indexOf("PlayerOffsetY = 5") - 1));
    }

    @Test
    void loadingTheEditedConfigReplacesBothHalvesOfTheSettings() throws Exception {
        // Debug mode is on only while the mod loads, so onConfigLoad copies true into debugMode.
        // It is switched back before the asserts because the field is static and shared with the
        // other tests.
        Torsarel_api.debug_mode = true;
        load("PlayerOffsetY = 9\n" + NOT_FOUND + "StructureTemplate = \"a:b\"\nStructureXSize = 10\nClearAfterSpawn = false\n");
        Torsarel_api.debug_mode = false;
        assertEquals(new BlockPos(22, 9, 25), Config.playerOffset);
        assertEquals("minecraft:desert_pyramid", Config.structure);
        assertEquals(new BlockPos(22, 9, 25), Start_structures.playerOffset);
        // Only X was set, so Y and Z keep their defaults, 16 and 39.
        assertEquals(new BlockPos(10, 16, 39), Start_structures.structureSize);
        assertEquals("a:b", Start_structures.structure);
        assertFalse(Start_structures.clearAfterSpawn);
        assertTrue(Start_structures.debugMode);
        // Loading does not overwrite the edited value with the default.
        assertTrue(Files.readString(CONFIG).contains("PlayerOffsetY = 9"));
    }

    @Test
    void anotherModsConfigLeavesTheTemplateSettingsAlone() throws Exception {
        load(null);
        Start_structures.structure = "other:template";
        // A Loading event for another mod id still reaches onConfigLoad, but the id check skips
        // this mod's settings.
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(new ModConfig("other_mod")));
        assertEquals("other:template", Start_structures.structure);
    }

    @Test
    void spawnsAtTheLocatedStructureWithTheTemplateAroundIt() throws Exception {
        ServerLevel level = load(null);
        server.createLevels();
        assertEquals(new BlockPos(112, 64, -352), spawn(level));
        // Template origin is the spawn minus playerOffset: (112 - 22, 64 - 5, -352 - 25) = (90,
        // 59, -377).
        assertEquals(1794, TEMPLATE.countPlacedAt(level, new BlockPos(90, 59, -377)));
    }

    @Test
    void structureNotFoundMovesTheVanillaSpawnAndPlacesTheTemplateOnFlatGround() throws Exception {
        ServerLevel level = load(NOT_FOUND);
        server.createLevels();
        // Origin (0, 64, 0) is the first air layer above ground that ends at y 63. Adding the
        // offset (22, 5, 25) gives this spawn.
        assertEquals(new BlockPos(22, 69, 25), spawn(level));
        assertEquals(1794, TEMPLATE.countPlacedAt(level, new BlockPos(0, 64, 0)));
    }

    @Test
    void clearsNothingWithoutClearAfterSpawn() throws Exception {
        ServerLevel level = load(NOT_FOUND + "ClearAfterSpawn = false\n");
        // Leaves under a corner force one layer of lowering: the check at y 64 finds leaves at y
        // 63, and the check at y 63 finds stone at y 62. Clearing would then reach y 79 (63 + 16),
        // but ClearAfterSpawn is off.
        level.m_7731_(new BlockPos(45, 63, 38), LEAVES, 3);
        level.m_7731_(new BlockPos(1, 79, 1), LEAVES, 3);
        server.createLevels();
        assertEquals(LEAVES, level.m_8055_(new BlockPos(1, 79, 1)));
    }

    @Test
    void unknownTemplatePlacesNothingAndKeepsTheOffsetSpawn() throws Exception {
        ServerLevel level = load(NOT_FOUND + "StructureTemplate = \"abandoned_urban:none\"\n");
        server.createLevels();
        assertEquals(new BlockPos(22, 69, 25), spawn(level));
        // Unknown template id: nothing is placed, yet the spawn still gets the offset.
        assertEquals(0, TEMPLATE.countPlacedAt(level, new BlockPos(0, 64, 0)));
    }

    @Test
    void lowersPastLeavesAndHolesUnderACornerAndClearsThatManyLayersOnce() throws Exception {
        ServerLevel level = load(NOT_FOUND);
        level.m_7731_(new BlockPos(45, 63, 38), LEAVES, 3);
        // At y 64 the corner (45, 63, 38) is leaves; at y 63 the corner (45, 62, 0) is air; at y
        // 62 every corner rests on stone at y 61. Two layers lowered, so origin y 62 and spawn y
        // 62 + 5 = 67.
        level.m_7731_(new BlockPos(45, 62, 0), AIR, 3);
        level.m_7731_(new BlockPos(1, 79, 1), LEAVES, 3);
        level.m_7731_(new BlockPos(1, 80, 1), LEAVES, 3);
        server.createLevels();
        assertEquals(new BlockPos(22, 67, 25), spawn(level));
        // The 16-high template starting at y 62 ends at y 77. Two cleared layers reach y 79, and
        // the leaf at y 80 stays.
        assertEquals(AIR, level.m_8055_(new BlockPos(1, 79, 1)));
        assertEquals(LEAVES, level.m_8055_(new BlockPos(1, 80, 1)));
        level = load(null);
        // At the village, origin y 59 has stone under every corner at y 58. The first fit check
        // passes and clearHeight stays 0, so the leaf just above the template at y 75 survives.
        level.m_7731_(new BlockPos(90, 75, -377), LEAVES, 3);
        server.createLevels();
        assertEquals(LEAVES, level.m_8055_(new BlockPos(90, 75, -377)));
    }

    @Test
    void findSafeSpawnYTakesTheFirstOfThreeFreeBlocks() throws Exception {
        ServerLevel level = load(null);
        BlockPos target = new BlockPos(5, 0, 5);
        // Expected x and z are 0 although the target is (5, 0, 5).
        assertEquals(new BlockPos(0, 64, 0), NewSpawnPosition.findSafeSpawnY(target, level));
        for (int y = 64; y <= 66; y++) {
            level.m_7731_(new BlockPos(0, y, 0), LEAVES, 3);
            // Each leaf layer from y 64 up moves the expected result up by one. Once y 64 to y 66
            // are all leaves, the result is expected to be null.
            assertEquals(y < 66 ? new BlockPos(0, y + 1, 0) : null, NewSpawnPosition.findSafeSpawnY(target, level));
        }
        // Only village_plains was added, so no start has the id village.
        assertNull(NewSpawnPosition.getStructurePosition(level, "village", 0, 0, 0));
    }
}
