/*
 * Holds a pathfinding mob still while its persistent data has "MiracleHeroStayInPlace" set to
 * true. m_8036_ and m_8045_ make the same check, so clearing the flag ends the goal. m_8056_ stops
 * navigation once, and m_8037_ repeats that every tick while damping motion.
 */
package com.ixlaren.herocaller.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps the mob in place while its persistent data has the "MiracleHeroStayInPlace" flag set.
 */
public class HeroStayInPlaceGoal extends Goal {

    private final PathfinderMob mob;

    public HeroStayInPlaceGoal(PathfinderMob mob) {
        this.mob = mob;
        // Claiming MOVE and JUMP keeps other goals that need these flags from running at the same
        // time.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        if (!this.mob.m_6084_()) return false;
        return this.mob.getPersistentData().m_128471_("MiracleHeroStayInPlace");
    }

    @Override
    public boolean m_8045_() {
        if (!this.mob.m_6084_()) return false;
        return this.mob.getPersistentData().m_128471_("MiracleHeroStayInPlace");
    }

    @Override
    public void m_8056_() {
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        // Continuously stop all navigation
        this.mob.m_21573_().m_26573_();

        // Cancel horizontal and upward motion; falling is kept
        Vec3 delta = this.mob.m_20184_();
        // Runs only when x or z is nonzero. For example, (0.3, 0.4, -0.1) becomes (0, 0, 0) and
        // (0.2, -0.5, 0) becomes (0, -0.5, 0), while purely vertical motion is left untouched.
        if (delta.f_82479_ != 0.0D || delta.f_82481_ != 0.0D) {
            this.mob.m_20334_(0.0D, Math.min(0.0D, delta.f_82480_), 0.0D);
        }
    }
}
