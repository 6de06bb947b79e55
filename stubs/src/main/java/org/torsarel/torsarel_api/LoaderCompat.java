// Stand-in for the torsarel API's LoaderCompat: the loader's current mod loading context.
package org.torsarel.torsarel_api;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class LoaderCompat {
    public static FMLJavaModLoadingContext getFMLContext() {
        return FMLJavaModLoadingContext.get();
    }
}
