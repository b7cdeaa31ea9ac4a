// Stand-in for the host's Brigadier.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
