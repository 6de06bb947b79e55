/*
 * Listens on the Forge event bus for the spawn-position creation event of each level. It ignores
 * levels that are not ServerLevel and asks NewSpawnPosition to place the spawn at the configured
 * structure. It cancels the event only when that lookup succeeds.
 */
package org.torsarel.start_structures;

import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = Start_structures.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventsHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.CreateSpawnPosition event) {
        LOGGER.info("[Start Structures] onWorldLoad() fired!");
        // Other level types fall through and the event is not cancelled.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            LOGGER.info("[Start Structures] ServerLevel detected");
            if (NewSpawnPosition.useNewPos(serverLevel)) {
                LOGGER.info("[Start Structures] Cancelling original spawn position");
                // This runs only when useNewPos returned true, which means a position was found
                // and already passed to the level.
                event.setCanceled(true);
            }
        }
    }
}
