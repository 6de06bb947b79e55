/*
 * Finds the configured structure and turns its location into a spawn point. useNewPos calls
 * getStructurePosition, which runs "locate structure <id>" through a command source that captures
 * the command's text output. It pulls the coordinates from between the brackets and parses X and
 * Z. findSafeSpawnY then picks a standing height. Any failure along the way returns null, and
 * useNewPos then returns false.
 */
package org.torsarel.start_structures;

import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.torsarel.torsarel_api.Torsarel_api;
import org.slf4j.Logger;

public class NewSpawnPosition {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static boolean useNewPos(ServerLevel serverLevel) {
        LOGGER.warn("[Start Structures] useNewPos()");

        // This check only logs a warning. The lookup below still runs with the same value.
        if (Config.structure.equals("minecraft:empty")
                || !Config.structure.contains(":")) {
            LOGGER.warn("[Start Structures] Structure is empty or has wrong format.");
        }

        // The search starts from (0, 0, 0) because that is the position given to the command
        // source.
        BlockPos newSpawnPos = getStructurePosition(serverLevel, Config.structure, 0, 0, 0);
        LOGGER.info("[Start Structures] newSpawnPos: {}", newSpawnPos);

        // On success the position and 1.0F go to m_8733_, and returning true tells EventsHandler
        // to cancel the event.
        if (newSpawnPos != null) {
            serverLevel.m_8733_(newSpawnPos, 1.0F);
            return true;
        }
        return false;
    }

    public static BlockPos getStructurePosition(ServerLevel level, String structureId, int x, int y, int z) {
        String result = "";
        String pos = "";
        int start = 0;
        int end = 0;
        // Run the locate command silently and collect its chat output
        result = new Object() {
            public String getResult(LevelAccessor world, Vec3 _pos, String _command) {
                StringBuilder _result = new StringBuilder();
                if (world instanceof ServerLevel _level) {
                    CommandSource _dataConsumer = new CommandSource() {
                        public void m_213846_(Component message) {
                            _result.append(message.getString());
                        }

                        public boolean m_6999_() {
                            return true;
                        }

                        public boolean m_7028_() {
                            return true;
                        }

                        public boolean m_6102_() {
                            return false;
                        }
                    };
                    // The command runs with a source stack at _pos with permission level 4, and
                    // its output goes to _dataConsumer.
                    _level.m_7654_().m_129892_().m_230957_(
                            new CommandSourceStack(_dataConsumer, _pos, Vec2.f_82462_, _level, 4, "",
                                    Component.m_237113_(""), _level.m_7654_(), null)
                            ,
                            _command);
                }
                // Returns an empty string when world is not a ServerLevel or the command sent
                // nothing.
                return _result.toString();
            }
        }.getResult(level, new Vec3(x, y, z),
                "locate structure %s".formatted(structureId));
        if (Torsarel_api.debug_mode) LOGGER.info("[Start Structures] result: {}", result);

        try {
            if (result.length() > 0) {
                // Takes the text between the first "[" and the first "]", so "is at [120, ~, -344]
                // (..." gives "120, ~, -344". If "]" is missing, end is -1 and substring throws,
                // which the catch below handles.
                start = result.indexOf("[", 0);
                end = result.indexOf("]", 0);
                pos = result.substring(start + 1, end);

                LOGGER.info("[Start Structures] pos: {}", pos);
                BlockPos blockPos = parseBlockPos(pos);
                return findSafeSpawnY(blockPos, level);
            }
        } catch (StringIndexOutOfBoundsException e) {
            LOGGER.info("[Start Structures] {}", e);
        }

        // Reached for empty output or a caught index error.
        return null;
    }

    /**
     * Splits on commas and parses only the first and third parts, so "120, ~, -344" becomes (120,
     * 0, -344). Fewer than three parts throws ArrayIndexOutOfBoundsException, and non-numeric text
     * throws NumberFormatException.
     */
    public static BlockPos parseBlockPos(String input) {
        String[] parts = input.split(",");
        int x = Integer.parseInt(parts[0].trim());
        int z = Integer.parseInt(parts[2].trim());

        return new BlockPos(x, 0, z);
    }

    /**
     * X and Z come from the chunk values, not from targetPos, so the result can differ from the
     * located position inside that chunk.
     */
    public static BlockPos findSafeSpawnY(BlockPos targetPos, ServerLevel level) {
        ChunkPos chunk = level.m_46865_(targetPos).m_7697_();

        // Use the chunk's corner column and take the first air block of the three from the surface up
        int blockX = chunk.m_151390_();
        int blockZ = chunk.m_151393_();
        // y is the MOTION_BLOCKING_NO_LEAVES heightmap value of that column.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
        boolean test1 = level.m_8055_(new BlockPos(blockX, y, blockZ)).m_60795_();
        boolean test2 = level.m_8055_(new BlockPos(blockX, y + 1, blockZ)).m_60795_();
        boolean test3 = level.m_8055_(new BlockPos(blockX, y + 2, blockZ)).m_60795_();
        LOGGER.info("[Start Structures] findSafeSpawnY() y -> {} ({})", y, test1);
        LOGGER.info("[Start Structures] findSafeSpawnY() y+1 -> {} ({})", y + 1, test2);
        LOGGER.info("[Start Structures] findSafeSpawnY() y+2 -> {} ({})", y + 2, test3);

        // Returns the lowest of y, y+1 and y+2 whose m_60795_ check passes, or null if none
        // passes.
        if (test1) {
            return new BlockPos(blockX, y, blockZ);
        } else if (test2) {
            return new BlockPos(blockX, y + 1, blockZ);
        } else if (test3) {
            return new BlockPos(blockX, y + 2, blockZ);
        }
        return null;
    }
}
