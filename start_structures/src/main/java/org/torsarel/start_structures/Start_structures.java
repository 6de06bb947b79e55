/*
 * Acts as the mod entry point. The constructor subscribes onConfigLoad to the mod event bus and
 * registers the config schema through Config.create and createConfg. Each ModConfigEvent.Loading then has
 * Config.update copy the stored values into its static fields, and this mod's own config fills the
 * statics below, which WorldMixin reads.
 */
package org.torsarel.start_structures;

import com.mojang.logging.LogUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.events.Comment;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.torsarel_api.torsarel_api_main;
import org.slf4j.Logger;

@Mod(Start_structures.MODID)
public class Start_structures {

    // Define mod id in a common place for everything to reference
    public static final String MODID = "start_structures";

    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Default template id. onConfigLoad replaces it with StructureTemplate from the config, and
     * WorldMixin reads it as a namespace:path resource location.
     */
    public static String structure = "abandoned_urban:plane_crash";
    public static boolean debugMode = false;
    
    /**
     * These defaults match the config defaults below, so the mod behaves the same before the
     * Loading event fires.
     */
    public static BlockPos playerOffset = new BlockPos(22, 5, 25);
    public static BlockPos structureSize = new BlockPos(46, 16, 39);
    public static boolean clearAfterSpawn = true;
    /**
     * WorldMixin's spawn search sets this to the number of layers the structure was lowered, and
     * WorldMixin sets it back to 0 as setInitialSpawn returns. It stays 0 when the first fit check
     * passes, and then nothing is cleared.
     */
    public static int clearHeight = 0;
    
    public static StructurePlaceSettings placementSettings = null;

    public Start_structures() {
        FMLJavaModLoadingContext context = LoaderCompat.getFMLContext();
        // No mirror and no rotation, so the placed template covers the same X/Z extent that
        // doesStructureFit checks.
        placementSettings = new StructurePlaceSettings().m_74392_(false).m_74377_(Mirror.NONE).m_74379_(Rotation.NONE);
        // The listener is added before Config.create registers the config.
        context.getModEventBus().addListener(this::onConfigLoad);
        Config.create();
        createConfg(context);
    }

    private void createConfg(FMLJavaModLoadingContext context) {
        // Each value is [type, description, default, null, null], and Comment.class marks a header
        // line rather than a setting. LinkedHashMap keeps insertion order, so each header stays
        // ahead of its group.
        Map<String, List<Object>> configParams = new LinkedHashMap<>();
        configParams.put("comment1", Arrays.asList(Comment.class, "--------------------------------------------Spawn Offset--------------------------------------------", null, null, null));
        configParams.put("PlayerOffsetX", Arrays.asList(int.class, "Offset X of Players spawn", 22, null, null));
        configParams.put("PlayerOffsetY", Arrays.asList(int.class, "Offset Y of Players spawn", 5, null, null));
        configParams.put("PlayerOffsetZ", Arrays.asList(int.class, "Offset Z of Players spawn", 25, null, null));
        configParams.put("comment2", Arrays.asList(Comment.class, "--------------------------------------------Structure Settings--------------------------------------------", null, null, null));
        configParams.put("StructureTemplate", Arrays.asList(String.class, "Start structure (this is example with structure from Abandoned Urban)", "abandoned_urban:plane_crash", null, null));
        configParams.put("StructureXSize", Arrays.asList(int.class, "Size of structure in blocks", 46, null, null));
        configParams.put("StructureYSize", Arrays.asList(int.class, "Height of structure in blocks", 16, null, null));
        configParams.put("StructureZSize", Arrays.asList(int.class, "Size of structure in blocks", 39, null, null));
        configParams.put("ClearAfterSpawn", Arrays.asList(Boolean.class, "Removes all blocks above the structure", true, null, null));
        torsarel_api_main.createConfig(MODID, "StartStructures", context, configParams);
    }
    
    public void onConfigLoad(ModConfigEvent.Loading event) {
        Config.update();
        // Other mods' configs fire this event too, so only ours is read. Keys come back as MODID +
        // ":" + the name used in createConfig, and a cast fails if a value has a different type.
        if (event.getConfig().getModId().equals(MODID)) {
			debugMode = torsarel_api_main.isDebugMode();
        	playerOffset = new BlockPos(
        			(int)torsarel_api_main.getValue(MODID+":PlayerOffsetX"), 
        			(int)torsarel_api_main.getValue(MODID+":PlayerOffsetY"), 
        			(int)torsarel_api_main.getValue(MODID+":PlayerOffsetZ")
        			);
        	structureSize = new BlockPos(
        			(int)torsarel_api_main.getValue(MODID+":StructureXSize"), 
        			(int)torsarel_api_main.getValue(MODID+":StructureYSize"), 
        			(int)torsarel_api_main.getValue(MODID+":StructureZSize")
        			);
        	structure = (String)torsarel_api_main.getValue(MODID+":StructureTemplate");
        	clearAfterSpawn = (boolean)torsarel_api_main.getValue(MODID+":ClearAfterSpawn");
        }
    }

    /**
     * True only when all four corners of the footprint rest on ground. With the default size
     * 46x16x39 and pos (0,64,0), the corners are (0,63,0), (45,63,38), (45,63,0) and (0,63,38).
     */
    public static boolean doesStructureFit(StructureTemplate structure, BlockPos pos, StructurePlaceSettings settings)
    {
        // Check the four corners of the footprint for ground that is neither air nor leaves
        var firstCheckPos = pos.m_7918_(0, -1, 0);
        var secondCheckPos = pos.m_7918_(structureSize.m_123341_() - 1, -1, structureSize.m_123343_() - 1);
        var thirdCheckPos = pos.m_7918_(structureSize.m_123341_() - 1, -1, 0);
        var forthCheckPos = pos.m_7918_(0, -1, structureSize.m_123343_() - 1);
        
        var firstCheckBlockState = torsarel_api_main.getCurWorld().m_8055_(firstCheckPos);
        var firstCheckBlock = firstCheckBlockState.m_60734_();
        var firstCheck = !firstCheckBlock.equals(Blocks.f_50016_) && !(firstCheckBlockState.m_204336_(BlockTags.f_13035_));
        
        var secondCheckBlockState = torsarel_api_main.getCurWorld().m_8055_(secondCheckPos);
        var secondCheckBlock = secondCheckBlockState.m_60734_();
        var secondCheck = !secondCheckBlock.equals(Blocks.f_50016_) && !(secondCheckBlockState.m_204336_(BlockTags.f_13035_));

        var thirdCheckBlockState = torsarel_api_main.getCurWorld().m_8055_(thirdCheckPos);
        var thirdCheckBlock = thirdCheckBlockState.m_60734_();
        var thirdCheck = !thirdCheckBlock.equals(Blocks.f_50016_) && !(thirdCheckBlockState.m_204336_(BlockTags.f_13035_));

        
        var forthCheckBlockState = torsarel_api_main.getCurWorld().m_8055_(forthCheckPos);
        var forthCheckBlock = forthCheckBlockState.m_60734_();
        var forthCheck = !forthCheckBlock.equals(Blocks.f_50016_) && !(forthCheckBlockState.m_204336_(BlockTags.f_13035_));

        if (debugMode)
        	LOGGER.info("[Start Structures] checking corners: 1: {} ({}), 2: {} ({}), 3: {} ({}), 4: {} ({})", firstCheckPos, firstCheck, secondCheckPos, secondCheck, thirdCheckPos, thirdCheck, forthCheckPos, forthCheck);
        // A single failing corner rejects the position.
        return firstCheck && secondCheck && thirdCheck && forthCheck;
    }

    /**
     * Sets every block in the box from start to start+size-1 to air. A size of zero or less
     * touches nothing.
     */
    public static void clearArea(ServerLevel level, BlockPos start, int sizeX, int sizeY, int sizeZ)
    {
    	if (debugMode)
			LOGGER.info("[Start Structures] clearing Area from {} size: {} {} {}", start, sizeX, sizeY, sizeZ);
        for (int dx = 0; dx < sizeX; dx++)
        {
            for (int dy = 0; dy < sizeY; dy++)
            {
                for (int dz = 0; dz < sizeZ; dz++)
                {
                    BlockPos pos = start.m_7918_(dx, dy, dz);
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); // 3 - update neighbours and notify clients
                }
            }
        }
    }

}
