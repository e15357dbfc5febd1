// Stand-in for Minecraft 1.20.1's SoundEvent (stubs/): a sound by name; nothing is played aloud.
package net.minecraft.sounds;

public class SoundEvent {
    public final String name;

    public SoundEvent(String name) {
        this.name = name;
    }
}
