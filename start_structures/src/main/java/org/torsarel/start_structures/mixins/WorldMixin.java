/*
 * Moves the world's initial spawn and builds a structure template there by hooking setInitialSpawn
 * in MinecraftServer. First the redirect lowers the spawn until the template fits, adds the player
 * offset, and records in Start_structures.clearHeight how far it dropped. On return, the injected
 * handler reads the stored spawn back, removes the offset, places the template, optionally clears
 * above it, and resets clearHeight.
 */
package org.torsarel.start_structures.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.ServerLevelData;

import org.torsarel.start_structures.Start_structures;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class WorldMixin {	

    @Shadow @Final private static Logger f_129750_;

	/**
	 * Runs at each return of setInitialSpawn, after the redirected call below has stored the
	 * adjusted spawn. It is static because the target method is static.
	 */
	@Inject(method = "setInitialSpawn", at = @At("RETURN"))
    private static void onSetInitialSpawn(ServerLevel level,
    		net.minecraft.world.level.storage.ServerLevelData data,
    		boolean flag1,
    		boolean flag2,
    		CallbackInfo ci) {
		Start_structures.LOGGER.info("[Start Structures] onSetInitialSpawn() world is {}", level);

		var template = level.m_215082_().m_230407_(new ResourceLocation(Start_structures.structure));

		Start_structures.LOGGER.info("[Start Structures] template {} isPresent() = {}", template.isPresent() ? template.get() : "not found", template.isPresent());
	    if (template.isPresent()) {
	       // Subtracting playerOffset recovers the structure origin. For example, a stored spawn
	       // of (10,64,10) with an offset of (2,1,3) gives (8,63,7).
	       BlockPos spawnPos = new BlockPos(data.m_6789_(), data.m_6527_(), data.m_6526_()).m_7918_(
	    		   							-Start_structures.playerOffset.m_123341_(),
	    		   							-Start_structures.playerOffset.m_123342_(),
	    		   							-Start_structures.playerOffset.m_123343_());
	       
	       Start_structures.LOGGER.info("[Start Structures] spawning structure at {} ", spawnPos);

	       template.get().m_230328_(level, spawnPos, spawnPos, Start_structures.placementSettings, level.f_46441_, 2);
	       
	       if (Start_structures.clearAfterSpawn) {
	    	   // Clearing starts one structure height above the origin and spans clearHeight
	    	   // blocks, which is how far the spawn was lowered.
	    	   BlockPos startPos = spawnPos.m_7918_(0, Start_structures.structureSize.m_123342_(), 0);
	    	   Start_structures.clearArea(level, startPos, Start_structures.structureSize.m_123341_(), Start_structures.clearHeight, Start_structures.structureSize.m_123343_());
	       }
	    }
	    // This is reset whether or not the template was found, so a stale height never reaches a
	    // later setup.
	    Start_structures.clearHeight = 0;
	 }
	
    /**
     * Replaces the setSpawn call inside setInitialSpawn. The trailing parameters capture that
     * method's own arguments.
     */
    @Redirect(method = "setInitialSpawn", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/ServerLevelData;setSpawn(Lnet/minecraft/core/BlockPos;F)V"))
    private static void onSetSpawn(ServerLevelData instance, BlockPos blockPos, float angle, ServerLevel level,
                                   net.minecraft.world.level.storage.ServerLevelData data,
                                   boolean flag1,
                                   boolean flag2) {
    	BlockPos spawnPos = blockPos.m_7918_(Start_structures.playerOffset.m_123341_(), Start_structures.playerOffset.m_123342_(), Start_structures.playerOffset.m_123343_());
			var template = level.m_215082_().m_230407_(new ResourceLocation(Start_structures.structure));
			Start_structures.LOGGER.info("[Start Structures] test structure spawn: template {} isPresent() = {}", template.isPresent() ? template.get() : "not found", template.isPresent());
			if (template.isPresent()) {
				// The fit test uses the unshifted blockPos, while the offset applies only to the
				// stored spawn.
				boolean result = Start_structures.doesStructureFit(template.get(), blockPos, Start_structures.placementSettings);

				if (!result) {
					f_129750_.warn("[Start Structure] bad spawn position, finding new...");
					// Steps down one block at a time. If the template first fits at -3, the tests
					// at -1 and -2 fail, leaving offSetY at -3 and clearHeight at 3.
					int offSetY = -1;
					Start_structures.clearHeight = 1;
					while (!Start_structures.doesStructureFit(template.get(), blockPos.m_7918_(0, offSetY, 0), Start_structures.placementSettings)) {
						offSetY--;
						Start_structures.clearHeight++;
						f_129750_.warn("[Start Structure] offSet: {}", offSetY);
					}
					spawnPos = spawnPos.m_7918_(0, offSetY, 0);					
				}
			}
			Start_structures.LOGGER.info("[Start Structures] onSetSpawn() original pos: {}, new pos: {}", blockPos, spawnPos);
        	// Stores the adjusted position with the original angle.
        	data.m_7250_(spawnPos, angle);
        }
}
