// Stand-in for Minecraft's Commands: runs "locate structure <id>" on the structure starts of the source's level.
package net.minecraft.commands;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Commands {
    private static final String LOCATE = "locate structure ";

    public void m_230957_(CommandSourceStack stack, String command) {
        // Any other command is ignored in this stub, unlike Minecraft, which dispatches every
        // registered command.
        if (!command.startsWith(LOCATE)) {
            return;
        }
        String id = command.substring(LOCATE.length());
        BlockPos found = stack.level().nearestStructure(new ResourceLocation(id), stack.position());
        if (found == null) {
            if (stack.source().m_7028_()) {
                stack.source().m_213846_(Component.m_237113_("Could not find a structure of type \"" + id + "\" nearby"));
            }
        } else if (stack.source().m_6999_()) {
            int distance = (int) Math.hypot(found.x() - stack.position().x(), found.z() - stack.position().z());
            stack.source().m_213846_(Component.m_237113_("The nearest %s is at [%d, ~, %d] (%d blocks away)"
                    .formatted(id, found.x(), found.z(), distance)));
        }
    }
}
