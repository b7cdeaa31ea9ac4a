// Stand-in for the host's Minecraft: saved data.
package net.minecraft.nbt;

public interface Tag {
}
