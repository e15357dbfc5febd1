// Stand-in for Minecraft 1.20.1's SoundEvents (stubs/): the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    /**
     * Each sound's name here is its field name, not the game's resource location.
     */
    public static final SoundEvent f_11671_ = new SoundEvent("f_11671_");
    public static final SoundEvent f_11736_ = new SoundEvent("f_11736_");
    public static final SoundEvent f_11738_ = new SoundEvent("f_11738_");
    public static final SoundEvent f_11852_ = new SoundEvent("f_11852_");
    public static final SoundEvent f_11871_ = new SoundEvent("f_11871_");
    public static final SoundEvent f_12033_ = new SoundEvent("f_12033_");
    public static final SoundEvent f_12321_ = new SoundEvent("f_12321_");
    public static final SoundEvent f_12507_ = new SoundEvent("f_12507_");
    public static final SoundEvent f_12513_ = new SoundEvent("f_12513_");
    public static final SoundEvent f_12490_ = new SoundEvent("f_12490_");
}
