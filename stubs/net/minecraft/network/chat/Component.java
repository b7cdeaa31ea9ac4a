// Stand-in for the host's Minecraft.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public class Component implements Message {
	private final StringBuilder text;

	private Component(String text) {
		this.text = new StringBuilder(text);
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public Component append(String text) {
		this.text.append(text);
		return this;
	}

	@Override
	public String getString() {
		return text.toString();
	}
}
