/*
 * Does the host's part: builds a flat stand-in world with a village start and the start template, loads the mod as
 * Forge would, creates the world's spawn and prints it with the number of template blocks placed around it.
 */
package org.torsarel.start_structures.example;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.torsarel.start_structures.EventsHandler;
import org.torsarel.start_structures.Start_structures;

public class Example {
    public static void main(String[] args) throws ReflectiveOperationException {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        level.addStructure("minecraft:village_plains", new BlockPos(120, 64, -344));
        // A blank placeholder for the start template: a floor of one block across 46 x 39.
        StructureTemplate template = new StructureTemplate();
        for (int x = 0; x < 46; x++) {
            for (int z = 0; z < 39; z++) {
                template.blocks.put(new BlockPos(x, 0, z), Blocks.OAK_PLANKS.m_49966_());
            }
        }
        level.m_215082_().add("abandoned_urban:plane_crash", template);

        FMLJavaModLoadingContext.load(Start_structures.class);
        MinecraftForge.EVENT_BUS.register(EventsHandler.class);
        server.createLevels();

        BlockPos spawn = new BlockPos(level.data.m_6789_(), level.data.m_6527_(), level.data.m_6526_());
        BlockPos origin = spawn.m_7918_(-Start_structures.playerOffset.x(), -Start_structures.playerOffset.y(), -Start_structures.playerOffset.z());
        System.out.println("World spawn: " + spawn);
        System.out.println("Start template blocks placed at " + origin + ": " + template.countPlacedAt(level, origin) + " of " + template.blocks.size());
    }
}
