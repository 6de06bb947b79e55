// Stand-in for Minecraft's StructureTemplate: blocks at positions relative to the template's origin.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        // Puts each block at pos plus its offset and ignores pivot, settings and random, while
        // Minecraft applies the mirror, rotation and processors.
        blocks.forEach((relative, state) -> level.m_7731_(at(pos, relative), state, flags));
        return true;
    }

    public long countPlacedAt(ServerLevel level, BlockPos pos) {
        return blocks.entrySet().stream().filter(e -> level.m_8055_(at(pos, e.getKey())).equals(e.getValue())).count();
    }

    private static BlockPos at(BlockPos pos, BlockPos relative) {
        return pos.m_7918_(relative.x(), relative.y(), relative.z());
    }
}
