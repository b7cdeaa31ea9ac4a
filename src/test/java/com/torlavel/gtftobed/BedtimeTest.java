/*
 * Checks Bedtime.isSleepTime at whole hours in UTC for a window within one day, a window past
 * midnight and a window set in another zone. It also checks that OccasionalScheduler runs its
 * action once per frequency events and refuses a frequency of zero.
 */
package com.torlavel.gtftobed;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

class BedtimeTest {
	private static boolean asleepAt(Bedtime bt, int hour) {
		// A fixed day at minute zero, so only the hour changes between checks.
		return bt.isSleepTime(ZonedDateTime.of(2026, 1, 15, hour, 0, 0, 0, ZoneOffset.UTC));
	}

	@Test
	void sleepTimeWithinOneDay() {
		Bedtime bt = new Bedtime(LocalTime.of(1, 0), LocalTime.of(9, 0), "UTC");
		// The start hour is inside the window and the end hour is outside it: 01:00 and 08:00
		// count as sleep, 00:00 and 09:00 do not.
		assertTrue(asleepAt(bt, 1) && asleepAt(bt, 8));
		assertFalse(asleepAt(bt, 0) || asleepAt(bt, 9));
	}

	@Test
	void sleepTimeAcrossMidnight() {
		Bedtime bt = new Bedtime(LocalTime.of(22, 0), LocalTime.of(7, 0), "UTC");
		assertTrue(asleepAt(bt, 23) && asleepAt(bt, 3));
		assertFalse(asleepAt(bt, 12));
	}

	@Test
	void timeInAnotherZoneIsConverted() {
		// 14:00 UTC is 23:00 in Tokyo, 22:00 UTC is 07:00 there
		Bedtime bt = new Bedtime(LocalTime.of(22, 0), LocalTime.of(7, 0), "Asia/Tokyo");
		assertTrue(asleepAt(bt, 14));
		assertFalse(asleepAt(bt, 22));
	}

	@Test
	void occasionalSchedulerRunsEveryFrequencyEventsAndRefusesUnderOne() {
		List<Event> ran = new ArrayList<>();
		OccasionalScheduler<Event> scheduler = new OccasionalScheduler<>(3, ran::add);
		// Ten events at frequency 3 give three runs of the action.
		for (int i = 0; i < 10; i++) scheduler.run(new ServerTickEvent.Post(null));
		assertEquals(3, ran.size());
		assertThrows(RuntimeException.class, () -> new OccasionalScheduler<Event>(0, ran::add));
	}
}
