// Stand-in for Minecraft 1.20.1's Inventory (stubs/): 36 slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public ItemStack getSelected() { return f_35974_.get(selected); }

    /** Fills stacks of the same item up to their limit, then empty slots; returns what did not fit. */
    public int add(ItemStack stack) {
        int left = stack.m_41613_();
        int max = stack.getItem().getMaxStackSize();
        for (int pass = 0; pass < 2 && left > 0; pass++) {
            for (int i = 0; i < f_35974_.size() && left > 0; i++) {
                ItemStack slot = f_35974_.get(i);
                if (pass == 0 && slot.m_150930_(stack.getItem()) && slot.m_41613_() < max) {
                    int moved = Math.min(left, max - slot.m_41613_());
                    slot.grow(moved);
                    left -= moved;
                } else if (pass == 1 && slot.isEmpty()) {
                    f_35974_.set(i, new ItemStack(stack.getItem(), Math.min(left, max)));
                    left -= Math.min(left, max);
                }
            }
        }
        return left;
    }

    public void copyFrom(Inventory other) {
        for (int i = 0; i < f_35974_.size(); i++) f_35974_.set(i, other.f_35974_.get(i).copy());
        offhand = other.offhand.copy();
        selected = other.selected;
    }

    /**
     * The off hand is written as slot 36 here, and there are no armour slots. The game stores the
     * off hand as slot 150 and saves armour as well.
     */
    public ListTag save() {
        ListTag list = new ListTag();
        for (int i = 0; i <= f_35974_.size(); i++) {
            ItemStack stack = i < f_35974_.size() ? f_35974_.get(i) : offhand;
            if (stack.isEmpty()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128350_("Slot", i);
            tag.m_128359_("id", ForgeRegistries.ITEMS.getKey(stack.getItem()).toString());
            tag.m_128350_("Count", stack.m_41613_());
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("id"))), (int) tag.m_128457_("Count"));
            int slot = (int) tag.m_128457_("Slot");
            if (slot < f_35974_.size()) f_35974_.set(slot, stack);
            else offhand = stack;
        }
    }
}
