// Stand-in for Minecraft's ServerLevelData: the world's spawn.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public class ServerLevelData {
    private BlockPos spawn = new BlockPos(0, 0, 0);

    public int m_6789_() {
        return spawn.x();
    }

    public int m_6527_() {
        return spawn.y();
    }

    public int m_6526_() {
        return spawn.z();
    }

    /**
     * The angle is dropped here, while Minecraft's level data keeps it as the spawn angle.
     */
    public void m_7250_(BlockPos pos, float angle) {
        spawn = pos;
    }
}
