// Stand-in for Minecraft 1.20.1's MobEffects (stubs/): the one effect the mod's powers toggle controls.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect("f_19591_");
}
