/*
 * Checks every online player's bedtime each time tick runs: players inside their window are
 * collected and disconnected after the scan, and the others get each warning whose shifted window
 * opened between the previous check and now. lastTime carries the previous check across calls,
 * which is what makes each warning fire once per crossing.
 */
package com.torlavel.gtftobed;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class Scheduler {
	/**
	 * Only the instant matters, since isSleepTime converts it to each player's own zone.
	 */
	private static ZoneId ZONE = ZoneId.of("Europe/London");
	private static final Component BEDTIME = Component.literal("Your configured bedtime has arrived");
	private static final Warning[] WARNINGS = new Warning[] {
			new Warning(java.time.Duration.ofHours(1), "Logout time approaching; one hour before logout"),
			new Warning(java.time.Duration.ofMinutes(30), "Automatic logout approaching; half an hour remaining"),
			new Warning(java.time.Duration.ofMinutes(5), "Automatic logout in 5 minutes!"),
			new Warning(java.time.Duration.ofMinutes(1), "Automatic logout in 1 minute!"),
			new Warning(java.time.Duration.ofSeconds(30), "30 seconds until auto logout!"),
			new Warning(java.time.Duration.ofSeconds(10), "10 seconds until auto logout!")
	};

	static {
		// compareTo negates the duration order, so warnings run from one hour down to ten seconds.
		Arrays.sort(WARNINGS);
	}

	/**
	 * Set at construction, so thresholds crossed before the first check send no warning.
	 */
	private ZonedDateTime lastTime = ZonedDateTime.now(ZONE);

	public void tick(ServerTickEvent.Post e) {
		ZonedDateTime time = ZonedDateTime.now(ZONE);

		// Send each warning once, when its threshold was crossed between the last check and now.
		java.util.List<ServerPlayer> toKick = new ArrayList<>();
		for (ServerPlayer pl : e.getServer().getPlayerList().getPlayers()) {
			Bedtime bt = pl.getData(ModInit.BEDTIME);
			if (bt.isSleepTime(time)) {
				toKick.add(pl);
			} else {
				for (Warning w : WARNINGS) {
					// For bedtime 23:00 the five-minute warning window opens at 22:55; a check at
					// 22:55:03 with the previous one at 22:54:58 sends it, and later checks do
					// not.
					if (bt.isSleepTime(time, w.duration.negated()) && !bt.isSleepTime(lastTime, w.duration.negated())) {
						pl.sendSystemMessage(w.message);
					}
				}
			}
		}

		// Updated before the disconnects, so the next call compares against this check's time.
		lastTime = time;
		for (ServerPlayer ss : toKick) {
			ss.connection.disconnect(BEDTIME);
		}
	}

	private static final class Warning implements Comparable<Warning> {
		private final java.time.Duration duration;
		private final Component message;

		private Warning(java.time.Duration duration, String message) {
			this.duration = java.util.Objects.requireNonNull(duration);
			this.message = Component.literal(java.util.Objects.requireNonNull(message));
		}

		@Override
		public int compareTo(Warning o) {
			return -this.duration.compareTo(o.duration);
		}
	}
}
