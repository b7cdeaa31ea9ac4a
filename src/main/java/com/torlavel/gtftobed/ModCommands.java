/*
 * Registers the /bedtime command tree: the bare command reports the settings, set and wakeup take
 * a time, clear removes the bedtime, and tz takes a zone id. Each change goes through
 * updateBedtime, which refuses edits near or during the current sleep window, builds the new value
 * from the old one, checks the bedtime to wakeup gap and only then stores it. Times arrive as raw
 * greedy strings and are parsed by DayTimeArgument when the command runs, so a bad time raises
 * BAD_TIME at execution rather than during argument parsing.
 */
package com.torlavel.gtftobed;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.Collection;
import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class ModCommands {
	/**
	 * Serves both as the lead time before bedtime during which edits are refused and as the
	 * minimum circular gap between bedtime and wakeup.
	 */
	private static final java.time.Duration LIMIT = java.time.Duration.ofHours(1);

	private static final DynamicCommandExceptionType BAD_TIME = new DynamicCommandExceptionType(it -> Component.literal("Bad time string: ").append(it.toString()));
	private static final DynamicCommandExceptionType BAD_TIMEZONE = new DynamicCommandExceptionType(it -> Component.literal("Bad timezone code: ").append(it.toString()));
	private static final SimpleCommandExceptionType TOO_CLOSE_TO_BEDTIME = new SimpleCommandExceptionType(Component.literal("Cannot change bedtime when it's already approaching"));
	private static final SimpleCommandExceptionType BEDTIME_WAKETIME_TOO_CLOSE = new SimpleCommandExceptionType(Component.literal("Bedtime and waketime are too close"));

	public static void register(RegisterCommandsEvent ev) {
		ev.getDispatcher().register(Commands.literal("bedtime")
				.executes(ModCommands::status)
				.then(Commands.literal("set").then(Commands.argument("time", Time.ARGUMENT_TYPE).executes(ModCommands::set)))
				.then(Commands.literal("wakeup").then(Commands.argument("time", Time.ARGUMENT_TYPE).executes(ModCommands::setWake)))
				.then(Commands.literal("clear").executes(ModCommands::clear))
				.then(Commands.literal("tz").then(Commands.argument("tz", StringArgumentType.string()).executes(ModCommands::setTz)))
		);
	}

	private static int status(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer pl = ctx.getSource().getPlayerOrException();
		Bedtime bt = pl.getData(ModInit.BEDTIME);
		// Wake time and zone are filled by the Bedtime constructor, so only the bedtime needs a
		// null check.
		pl.sendSystemMessage(Component.literal("Bedtime: ")
			.append(bt.time != null ? bt.time.toString() : "None")
			.append(", Waketime: ")
			.append(bt.wakeup.toString())
			.append(", Timezone: ")
			.append(bt.tz)
		);
		return 1;
	}

	private static int setTz(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer pl = ctx.getSource().getPlayerOrException();
		// Validation throws before updateBedtime, so an unknown zone never reaches the stored
		// data.
		String tz = parseTz(ctx.getArgument("tz", String.class));
		updateBedtime(pl, (old) -> new Bedtime(old.time, old.wakeup, tz));
		pl.sendSystemMessage(Component.literal("Bedtime timezone set to ").append(tz));
		return 1;
	}

	/**
	 * ZoneId.of only validates; the string the player typed is returned unchanged and resolved
	 * again by the Bedtime constructor.
	 */
	private static String parseTz(String tz) throws CommandSyntaxException {
		try {
			ZoneId.of(tz);
			return tz;
		} catch(DateTimeException ex) {
			throw BAD_TIMEZONE.create(tz);
		}
	}

	private static int set(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		java.time.LocalTime t = Time.get(ctx, "time");
		ServerPlayer pl = ctx.getSource().getPlayerOrException();
		updateBedtime(pl, (old) -> new Bedtime(t, old.wakeup, old.tz));
		pl.sendSystemMessage(Component.literal("Bedtime set to ").append(t.toString()));
		return 1;
	}

	private static int setWake(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		java.time.LocalTime t = Time.get(ctx, "time");
		ServerPlayer pl = ctx.getSource().getPlayerOrException();
		updateBedtime(pl, (old) -> new Bedtime(old.time, t, old.tz));
		pl.sendSystemMessage(Component.literal("Waketime set to ").append(t.toString()));
		return 1;
	}

	private static int clear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer pl = ctx.getSource().getPlayerOrException();
		// Passing null clears the bedtime and resets the wake time to 07:00 while keeping the
		// zone.
		updateBedtime(pl, (old) -> new Bedtime(null, null, old.tz));
		pl.sendSystemMessage(Component.literal("Bedtime cleared"));
		return 1;
	}

	private static void updateBedtime(ServerPlayer pl, Function<Bedtime, Bedtime> fn) throws CommandSyntaxException {
		// Not going to let people update bedtime AND wakeup immediately before bedtime takes effect.
		Bedtime old = pl.getData(ModInit.BEDTIME);
		// The bedtime is shifted one hour earlier, so with bedtime 23:00 and wakeup 07:00 any edit
		// from 22:00 until 07:00 is refused.
		if (old.isSleepTime(LIMIT.negated())) {
			throw TOO_CLOSE_TO_BEDTIME.create();
		}

		// Also require bedtime and wakeup to be at least LIMIT apart, in either direction around the clock.
		Bedtime nu = fn.apply(old);
		// Each minusNanos result wraps modulo a day, giving the forward distance one way round;
		// the minimum is the circular gap, e.g. bedtime 23:30 and wakeup 00:15 give 23:15 and
		// 00:45, and 45 minutes is under the limit, so the change is rejected.
		if (nu.time != null) {
			long nanoDiff = Math.min(
				nu.time.minusNanos(nu.wakeup.toNanoOfDay()).toNanoOfDay(),
				nu.wakeup.minusNanos(nu.time.toNanoOfDay()).toNanoOfDay()
			);
			if (nanoDiff < LIMIT.toNanos()) {
				throw BEDTIME_WAKETIME_TOO_CLOSE.create();
			}
		}

		// Okay, good to go.
		pl.setData(ModInit.BEDTIME, nu);
	}

	private static class Time {
		/**
		 * A greedy string takes the rest of the input, so the whole time text reaches the parser.
		 */
		private static final ArgumentType<?> ARGUMENT_TYPE = StringArgumentType.greedyString();

		private static java.time.LocalTime get(CommandContext<CommandSourceStack> ctx, String argumentName) throws CommandSyntaxException {
			String text = ctx.getArgument(argumentName, String.class);
			return DayTimeArgument.INSTANCE.parse(new StringReader(text));
		}
	}

	private static class DayTimeArgument implements ArgumentType<java.time.LocalTime> {
		public static final DayTimeArgument INSTANCE = new DayTimeArgument();
		/**
		 * Parsers are tried in order; this one matches one or two hour digits, a colon or dot and
		 * two minute digits at the start, and find ignores trailing text, so "7.05pm" gives 07:05.
		 */
		private static final java.util.List<TimeParser> PARSERS = java.util.Arrays.asList(
				new TimeParser("^(?<hour>\\d{1,2})[:.](?<minute>\\d{2})", "12:00", (m) -> {
					int h,mi;
					// Out-of-range values such as 24:00 throw NumberFormatException so they end in
					// BAD_TIME like any unmatched text.
					if (0<=(h=Integer.parseInt(m.group("hour")))
							&& h<24 && 0<=(mi = Integer.parseInt(m.group("minute")))
							&& mi<60) {
						return java.time.LocalTime.of(h, mi);
					} else {
						throw new NumberFormatException();
					}
				})
		);

		@Override
		public java.time.LocalTime parse(StringReader reader) throws CommandSyntaxException {
			java.util.function.Supplier<java.time.LocalTime> item;
			String full = reader.getRemaining();
			try {
				for (TimeParser p : PARSERS) {
					// The supplier runs the conversion only at get, which is still inside the try,
					// so exceptions from the parser lambda are caught.
					if ((item = p.parse(full)) != null) {
						return item.get();
					}
				}
				// Fall out for throw
			} catch(NumberFormatException|DateTimeException x) {
				// No crash
			}
			// Reached both when no pattern matches and when a match fails conversion.
			throw BAD_TIME.create(full);
		}

		@Override
		public Collection<String> getExamples() {
			// Examples are a view derived from PARSERS, one per parser.
			return com.google.common.collect.Collections2.transform(PARSERS, (f) -> f.example);
		}

		private static class TimeParser {
			private final java.util.regex.Pattern pattern;
			private final Function<java.util.regex.Matcher, java.time.LocalTime> parser;
			public final String example;

			public TimeParser(String pattern, String example, Function<java.util.regex.Matcher, java.time.LocalTime> parser) {
				this.pattern = java.util.regex.Pattern.compile(pattern, java.util.regex.Pattern.CASE_INSENSITIVE);
				this.example = example;
				this.parser = parser;
			}

			public java.util.function.Supplier<java.time.LocalTime> parse(String full) {
				java.util.regex.Matcher m = pattern.matcher(full);
				if (!m.find()) {
					return null;
				} else {
					// The lambda keeps the matcher from the successful find, so the groups read
					// are those of that match.
					return () -> parser.apply(m);
				}
			}
		}
	}
}
