/*
 * Stand-in for Minecraft's Player: where it stands, its level and its abilities.
 */
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final BlockPos pos;
    private final Abilities abilities = new Abilities();

    public Player(Level level, BlockPos pos, boolean instabuild) {
        this.level = level;
        this.pos = pos;
        abilities.instabuild = instabuild;
    }

    public BlockPos blockPosition() {
        return pos;
    }

    public Level level() {
        return level;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** Stand-in for Minecraft's Abilities. */
    public static final class Abilities {
        public boolean instabuild;
    }
}
