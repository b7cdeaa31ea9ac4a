// Stand-in for the host's Minecraft.
package net.minecraft.nbt;

public interface Tag {
}
