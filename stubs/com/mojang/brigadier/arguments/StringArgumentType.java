// Stand-in for the host's Brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

public class StringArgumentType {
	public static ArgumentType<String> string() {
		return StringReader::readString;
	}

	public static ArgumentType<String> greedyString() {
		return reader -> {
			String rest = reader.getRemaining();
			while (reader.canRead()) reader.skip();
			return rest;
		};
	}
}
