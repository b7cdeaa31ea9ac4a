// Stand-in for the host's Minecraft: the registries' lookup handed to serializers (nothing here reads it).
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
