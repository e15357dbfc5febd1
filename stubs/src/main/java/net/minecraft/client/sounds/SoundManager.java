// Stand-in for Minecraft 1.20.1's SoundManager (stubs/): there is no audio device, nothing is heard.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void m_120367_(SimpleSoundInstance sound) { }
}
