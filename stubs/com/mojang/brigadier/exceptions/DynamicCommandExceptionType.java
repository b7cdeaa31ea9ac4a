// Stand-in for the host's Brigadier.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class DynamicCommandExceptionType {
	private final java.util.function.Function<Object, Message> function;

	public DynamicCommandExceptionType(java.util.function.Function<Object, Message> function) {
		this.function = function;
	}

	public CommandSyntaxException create(Object arg) {
		return new CommandSyntaxException(function.apply(arg));
	}
}
