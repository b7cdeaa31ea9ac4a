// Stand-in for the host's Brigadier: the text of a command's answer.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
