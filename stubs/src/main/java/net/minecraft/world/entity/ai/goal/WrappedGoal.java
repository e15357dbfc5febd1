// Stand-in for Minecraft 1.20.1's WrappedGoal (stubs/): a goal with its priority and running state.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public boolean canBeReplacedBy(WrappedGoal other) {
        return isInterruptable() && other.priority < priority;
    }

    public Goal m_26015_() { return goal; }
    public boolean isRunning() { return running; }
    @Override public boolean m_8036_() { return goal.m_8036_(); }
    @Override public boolean m_8045_() { return goal.m_8045_(); }
    @Override public boolean isInterruptable() { return goal.isInterruptable(); }
    @Override public void m_8037_() { goal.m_8037_(); }
    @Override public EnumSet<Flag> getFlags() { return goal.getFlags(); }

    /**
     * This method and the stop below change the flag and call the inner goal without first
     * checking the running flag, which the game's wrapper does. A repeated call runs the inner
     * goal's hook again.
     */
    @Override
    public void m_8056_() {
        running = true;
        goal.m_8056_();
    }

    @Override
    public void m_8041_() {
        running = false;
        goal.m_8041_();
    }
}
