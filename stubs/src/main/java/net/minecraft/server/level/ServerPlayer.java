/*
 * Stand-in for Minecraft's ServerPlayer: a player on the server, which records its last swing.
 */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public InteractionHand swung;
    public int swings;

    public ServerPlayer(Level level, BlockPos pos, boolean instabuild) {
        super(level, pos, instabuild);
    }

    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) {
        swung = hand;
        swings++;
    }
}
