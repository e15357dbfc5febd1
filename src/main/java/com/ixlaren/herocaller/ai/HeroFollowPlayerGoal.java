/*
 * Makes a pathfinding mob follow the player whose UUID is stored under MiracleHeroFollowTarget in
 * its persistent data, for as long as the MiracleHeroFollowing flag there is set. m_8036_ resolves
 * that player and caches it in the player field, but only once the mob is at least startDistance
 * away; m_8045_ then keeps going until the mob is within stopDistance or the flag or the player
 * lapses. m_8056_ saves and zeroes the mob's BlockPathTypes.WATER value and m_8041_ puts it back,
 * so m_8041_ relies on m_8056_ having run first. Every tenth m_8037_ call the mob either paths
 * toward the player or, past 16 blocks, tries to teleport near them.
 */
package com.ixlaren.herocaller.ai;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public class HeroFollowPlayerGoal extends Goal {
    private final PathfinderMob mob;
    /**
     * Set only by m_8036_ and cleared by m_8041_; m_8045_ and m_8037_ work from this cached player
     * rather than re-reading the stored UUID.
     */
    private Player player;
    private final double speedModifier;
    /**
     * Both distances are compared squared. With startDistance 10 and stopDistance 2, following
     * begins at 10 blocks or more and ends within 2, and the gap keeps it from flapping between
     * the two.
     */
    private final float stopDistance;
    private final float startDistance;
    /**
     * Countdown of m_8037_ calls. m_8056_ resets it to 0, so the first call after that acts at
     * once.
     */
    private int timeToRecalcPath;
    private float oldWaterCost;

    public HeroFollowPlayerGoal(PathfinderMob mob, double speedModifier, float stopDistance, float startDistance) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.stopDistance = stopDistance;
        this.startDistance = startDistance;
        // Declares the MOVE and LOOK flags for this goal.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!this.mob.m_6084_()) return false;
        if (!this.mob.getPersistentData().m_128471_("MiracleHeroFollowing")) return false;
        if (!this.mob.getPersistentData().m_128403_("MiracleHeroFollowTarget")) return false;

        UUID targetUuid = this.mob.getPersistentData().m_128342_("MiracleHeroFollowTarget");
        Player targetPlayer = this.mob.m_9236_().m_46003_(targetUuid);

        if (targetPlayer == null || !targetPlayer.m_6084_() || targetPlayer.m_5833_()) return false;

        // Strict less-than, so with startDistance 10 a mob exactly 10 blocks away (squared 100)
        // still starts.
        if (this.mob.m_20280_(targetPlayer) < this.startDistance * this.startDistance) {
            return false;
        }

        this.player = targetPlayer;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (!this.mob.m_6084_()) return false;
        if (!this.mob.getPersistentData().m_128471_("MiracleHeroFollowing")) return false;
        if (this.player == null || !this.player.m_6084_() || this.player.m_5833_()) return false;
        // Uses <=, so reaching exactly stopDistance ends following. The target UUID is not
        // re-checked here, so a new target only takes effect after the goal starts again.
        if (this.mob.m_20280_(this.player) <= this.stopDistance * this.stopDistance) {
            return false;
        }
        return true;
    }

    @Override
    public void m_8056_() {
        this.timeToRecalcPath = 0;
        this.oldWaterCost = this.mob.m_21439_(BlockPathTypes.WATER);
        this.mob.m_21441_(BlockPathTypes.WATER, 0.0F);
    }

    @Override
    public void m_8041_() {
        this.player = null;
        this.mob.m_21573_().m_26573_();
        this.mob.m_21441_(BlockPathTypes.WATER, this.oldWaterCost);
    }

    @Override
    public void m_8037_() {
        if (this.player == null) return;
        this.mob.m_21563_().m_24960_(this.player, 10.0F, this.mob.m_8132_());

        // Pre-decrement then reset to 10: the first call after m_8056_ takes 0 to -1 and acts, and
        // after that the block runs every tenth call.
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = 10;
            double distanceSqr = this.mob.m_20280_(this.player);

            // Beyond 16 blocks, teleport instead of pathing
            if (distanceSqr > 256.0D) {
                // No pathing happens on this round. If all ten attempts fail, the mob stays put
                // until the next round ten calls later.
                tryTeleportToPlayer();
            } else {
                this.mob.m_21573_().m_5624_(this.player, this.speedModifier);
            }
        }
    }

    private void tryTeleportToPlayer() {
        BlockPos playerPos = this.player.m_20183_();
        Level level = this.mob.m_9236_();

        // Up to ten random offsets around the player's block, within 3 horizontally and 1
        // vertically.
        for (int i = 0; i < 10; i++) {
            int dx = this.mob.m_217043_().m_216332_(-3, 3);
            int dy = this.mob.m_217043_().m_216332_(-1, 1);
            int dz = this.mob.m_217043_().m_216332_(-3, 3);

            // Skips offsets where both |dx| and |dz| are below 2, so the mob lands at least 2
            // blocks out on one axis; for example (1,0,-1) is skipped but (2,0,0) is kept.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;

            BlockPos targetPos = playerPos.m_7918_(dx, dy, dz);
            BlockPos belowPos = targetPos.m_7495_();

            BlockState belowState = level.m_8055_(belowPos);
            BlockState targetState = level.m_8055_(targetPos);
            BlockState aboveState = level.m_8055_(targetPos.m_7494_());

            // Needs m_280555_ to be false at the target and at the block above it (a two-high
            // gap), and true at the block below it, which also must not be leaves.
            if (!targetState.m_280555_() && !aboveState.m_280555_() && belowState.m_280555_() && !(belowState.m_60734_() instanceof LeavesBlock)) {
                // The +0.5 puts the mob at the block's centre; the mob's own m_146908_ and
                // m_146909_ values are passed back unchanged.
                this.mob.m_7678_(targetPos.m_123341_() + 0.5, targetPos.m_123342_(), targetPos.m_123343_() + 0.5, this.mob.m_146908_(), this.mob.m_146909_());
                // Same navigation call that m_8041_ makes when following ends.
                this.mob.m_21573_().m_26573_();
                return;
            }
        }
    }
}
