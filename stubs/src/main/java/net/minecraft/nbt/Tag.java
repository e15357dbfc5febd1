// Stand-in for Minecraft 1.20.1's Tag (stubs/).
package net.minecraft.nbt;

public interface Tag {
    int f_178203_ = 10;

    int getId();
}
