// Stand-in for Minecraft 1.20.1's GoalSelector (stubs/): stops goals that may not continue, starts
// goals whose flags are free or held by a goal of lower priority, then ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> m_148105_() { return goals; }

    public void tick() {
        for (WrappedGoal goal : goals) {
            if (goal.isRunning() && !goal.m_8045_()) goal.m_8041_();
        }
        lockedFlags.values().removeIf(goal -> !goal.isRunning());
        for (WrappedGoal goal : goals) {
            if (goal.isRunning() || !canReplaceAll(goal) || !goal.m_8036_()) continue;
            for (Goal.Flag flag : goal.getFlags()) {
                WrappedGoal holder = lockedFlags.put(flag, goal);
                if (holder != null && holder.isRunning()) holder.m_8041_();
            }
            goal.m_8056_();
        }
        for (WrappedGoal goal : goals) {
            if (goal.isRunning()) goal.m_8037_();
        }
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && !holder.canBeReplacedBy(goal)) return false;
        }
        return true;
    }
}
