// Stand-in for Minecraft 1.20.1's PathNavigation (stubs/): a straight step toward the target entity
// each tick, no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * This always returns true here. The game returns false when no path can be made.
     */
    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    public void m_26573_() { target = null; }

    public void tick() {
        if (target == null) return;
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0 || target.m_9236_() != mob.m_9236_()) {
            m_26573_();
            return;
        }
        double step = Math.min(distance, 0.25 * speed);
        mob.m_20334_(dx / distance * step, mob.m_20184_().f_82480_, dz / distance * step);
    }
}
