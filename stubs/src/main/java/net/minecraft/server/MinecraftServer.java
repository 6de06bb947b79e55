// Stand-in for Minecraft's server: holds the overworld and its commands, and creates the world's spawn as the game does.
package net.minecraft.server;

import com.mojang.logging.LogUtils;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger f_129750_ = LogUtils.getLogger();
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands m_129892_() {
        return commands;
    }

    public void createLevels() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
        setInitialSpawn(overworld, overworld.data, false, false);
    }

    private static void setInitialSpawn(ServerLevel level, ServerLevelData data, boolean debug, boolean bonusChest) {
        if (MinecraftForge.EVENT_BUS.post(new LevelEvent.CreateSpawnPosition(level, data))) {
            return;
        }
        f_129750_.info("Setting the vanilla spawn");
        // Unlike the game, which searches the generated terrain for a suitable spot, this stub
        // always puts the vanilla spawn at x 0, z 0 at heightmap height.
        data.m_7250_(new BlockPos(0, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0), 0.0F);
    }
}
