// Stand-in for the host's Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;

public class ArgumentBuilder<S> {
	final String name;
	final ArgumentType<?> type;
	final java.util.List<ArgumentBuilder<S>> children = new java.util.ArrayList<>();
	Command<S> command;

	public ArgumentBuilder(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		// Brigadier merges same-named children; this stub appends a duplicate.
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}
}
