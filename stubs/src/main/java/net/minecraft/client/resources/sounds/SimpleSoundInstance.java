// Stand-in for Minecraft 1.20.1's SimpleSoundInstance (stubs/).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch) {
    /**
     * Keeps only the sound and pitch, while Minecraft's version also sets the volume and the
     * master source.
     */
    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}
