// Stand-in for Minecraft's ChunkPos: a chunk's coordinates and its smallest block X and Z.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public int m_151390_() {
        return x << 4;
    }

    public int m_151393_() {
        return z << 4;
    }
}
