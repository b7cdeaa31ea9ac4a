// Stand-in for the host's Minecraft.
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
