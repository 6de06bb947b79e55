// Stand-in for Minecraft's LevelAccessor: the type of any level.
package net.minecraft.world.level;

public interface LevelAccessor {
}
