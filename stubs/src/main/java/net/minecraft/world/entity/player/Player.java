// Stand-in for Minecraft 1.20.1's Player (stubs/): an inventory, game mode and held items.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private boolean creative;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory m_150109_() { return inventory; }
    public boolean m_7500_() { return creative; }
    /**
     * setCreative exists only in this stub; in Minecraft, whether a player is creative comes from
     * its game mode.
     */
    public void setCreative(boolean creative) { this.creative = creative; }
    public abstract void m_5661_(Component message, boolean actionBar);

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand;
    }

    @Override
    public ItemStack m_21206_() { return inventory.offhand; }
}
