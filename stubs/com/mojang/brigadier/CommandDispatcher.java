// Stand-in for the host's Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class CommandDispatcher<S> {
	private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		java.util.Map<String, Object> arguments = new java.util.HashMap<>();
		ArgumentBuilder<S> node = root;
		while (reader.canRead()) {
			if (node != root) {
				if (reader.peek() != ' ') throw UNKNOWN.create();
				reader.skip();
			}
			ArgumentBuilder<S> match = null;
			for (ArgumentBuilder<S> child : node.children) {
				int start = reader.getCursor();
				if (child.type != null) {
					// Any argument child claims the input, and its parse error propagates at once.
					// Brigadier prefers a matching literal and tries other children.
					arguments.put(child.name, child.type.parse(reader));
				} else if (!reader.readUnquotedString().equals(child.name)) {
					reader.setCursor(start);
					continue;
				}
				match = child;
				break;
			}
			if (match == null) throw UNKNOWN.create();
			node = match;
		}
		if (node.command == null) throw UNKNOWN.create();
		return node.command.run(new CommandContext<>(source, arguments));
	}
}
