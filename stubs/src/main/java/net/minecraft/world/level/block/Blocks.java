// Stand-in for Minecraft's Blocks: air, and the few blocks the stand-in world is made of.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block f_50016_ = new Block(Set.of());
    public static final Block STONE = new Block(Set.of());
    public static final Block OAK_PLANKS = new Block(Set.of());
    public static final Block OAK_LEAVES = new Block(Set.of(BlockTags.f_13035_));
}
