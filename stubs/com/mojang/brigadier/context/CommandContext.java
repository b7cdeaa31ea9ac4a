// Stand-in for the host's Brigadier.
package com.mojang.brigadier.context;

public class CommandContext<S> {
	private final S source;
	private final java.util.Map<String, Object> arguments;

	public CommandContext(S source, java.util.Map<String, Object> arguments) {
		this.source = source;
		this.arguments = arguments;
	}

	public S getSource() {
		return source;
	}

	public <V> V getArgument(String name, Class<V> clazz) {
		// Missing names give null; Brigadier throws.
		return clazz.cast(arguments.get(name));
	}
}
