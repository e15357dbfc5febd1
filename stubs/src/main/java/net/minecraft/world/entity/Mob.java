// Stand-in for Minecraft 1.20.1's Mob (stubs/): goals, navigation and look control run each tick.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private final Map<BlockPathTypes, Float> malus = new EnumMap<>(BlockPathTypes.class);
    private boolean persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void m_21530_() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public int m_8132_() { return 40; }
    public float m_21439_(BlockPathTypes type) { return malus.getOrDefault(type, type.malus); }
    public void m_21441_(BlockPathTypes type, float value) { malus.put(type, value); }

    /**
     * Only goals and navigation tick here. There is no target selector, and the look control turns
     * the mob at once when called.
     */
    @Override
    protected void aiStep() {
        f_21345_.tick();
        navigation.tick();
    }
}
