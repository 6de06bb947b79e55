// Stand-in for Minecraft's ChunkAccess: a chunk, known here by its position only.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public record ChunkAccess(ChunkPos pos) {
    public ChunkPos m_7697_() {
        return pos;
    }
}
