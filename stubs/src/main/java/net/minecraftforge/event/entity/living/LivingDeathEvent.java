// Stand-in for Forge's LivingDeathEvent (stubs/).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDeathEvent extends LivingEvent {
    /**
     * Unlike Forge's, no damage source.
     */
    public LivingDeathEvent(LivingEntity entity) {
        super(entity);
    }
}
