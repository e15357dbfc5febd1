// Stand-in for Minecraft 1.20.1's SoundManager (stubs/): no audio device; it counts what it is asked to play.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private int played;

    public void m_120367_(SimpleSoundInstance sound) { played++; }
    public int played() { return played; }
}
