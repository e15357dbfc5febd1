// Stand-in for Minecraft 1.20.1's ItemStack (stubs/): an item and a count; empty at count 0.
package net.minecraft.world.item;

/**
 * Carries no NBT tag, unlike Minecraft's ItemStack, which keeps one alongside item and count.
 */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public boolean m_150930_(Item item) { return !isEmpty() && this.item == item; }
    public int m_41613_() { return isEmpty() ? 0 : count; }
    public void m_41774_(int amount) { if (this != EMPTY) count -= amount; }
    public void grow(int amount) { count += amount; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }
}
