// Stand-in for Minecraft 1.20.1's ParticleTypes (stubs/): the particles the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123750_ = new ParticleOptions("f_123750_");
    public static final ParticleOptions f_123760_ = new ParticleOptions("f_123760_");
    public static final ParticleOptions f_123767_ = new ParticleOptions("f_123767_");
}
