// Stand-in for Minecraft's ServerLevel: a flat world (solid ground up to y = 63, air above), the blocks set in it,
// its structure starts, its templates and its spawn.
package net.minecraft.server.level;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.Vec3;

public class ServerLevel implements LevelAccessor {
    public final RandomSource f_46441_ = new RandomSource();
    public final ServerLevelData data = new ServerLevelData();
    private final MinecraftServer server;
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, ResourceLocation> structures = new HashMap<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public void addStructure(String id, BlockPos start) {
        structures.put(start, new ResourceLocation(id));
    }

    public BlockPos nearestStructure(ResourceLocation id, Vec3 from) {
        return structures.entrySet().stream().filter(e -> e.getValue().equals(id)).map(Map.Entry::getKey)
                .min(Comparator.comparingDouble(pos -> Math.hypot(pos.x() - from.x(), pos.z() - from.z())))
                .orElse(null);
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, (pos.y() <= 63 ? Blocks.STONE : Blocks.f_50016_).m_49966_());
    }

    /**
     * Flags are ignored and the result is always true, unlike Minecraft, which notifies neighbours
     * and clients as the flags say and returns false for positions outside the world.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    /**
     * The heightmap type is ignored, and every call skips air and leaves, unlike Minecraft, where
     * each type has its own rule.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = 319; y >= -64; y--) {
            BlockState state = m_8055_(new BlockPos(x, y, z));
            if (!state.m_60795_() && !state.m_204336_(BlockTags.f_13035_)) {
                return y + 1;
            }
        }
        return -64;
    }

    public ChunkAccess m_46865_(BlockPos pos) {
        return new ChunkAccess(new ChunkPos(pos.x() >> 4, pos.z() >> 4));
    }

    public void m_8733_(BlockPos pos, float angle) {
        data.m_7250_(pos, angle);
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public StructureTemplateManager m_215082_() {
        return templates;
    }
}
