/*
 * Acts as the mod entry point. The constructor subscribes onConfigLoad to the mod event bus and
 * registers the config schema through Config.create. Each ModConfigEvent.Loading then has
 * Config.update copy the stored values into its static fields.
 */
package org.torsarel.start_structures;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.torsarel.torsarel_api.LoaderCompat;
import org.slf4j.Logger;

@Mod(Start_structures.MODID)
public class Start_structures {

    // Define mod id in a common place for everything to reference
    public static final String MODID = "start_structures";

    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    public Start_structures() {
        FMLJavaModLoadingContext context = LoaderCompat.getFMLContext();
        // The listener is added before Config.create registers the config.
        context.getModEventBus().addListener(this::onConfigLoad);
        Config.create();
    }

    public void onConfigLoad(ModConfigEvent.Loading event) {
        Config.update();
    }

}
