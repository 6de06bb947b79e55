// Stand-in for Minecraft's Entity: only named as a command source's entity.
package net.minecraft.world.entity;

public class Entity {
}
