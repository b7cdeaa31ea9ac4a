/*
 * Drives the mod through one shared MinecraftServer. Each test logs in a player under its own
 * name, sets or reads the BEDTIME attachment, runs bedtime commands through the dispatcher and
 * checks the player's messages or the refusal text. Saved attachments are keyed by player name, so
 * distinct names keep tests apart on the shared server. Bedtimes relative to the clock come from
 * fromNow, and ticking the server drives the scheduled warnings and disconnects.
 */
package com.torlavel.gtftobed;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ModInitTest {
	// Loads the mod once, as the host does
	private static final MinecraftServer SERVER = new MinecraftServer();

	private static String run(ServerPlayer pl, String command) throws CommandSyntaxException {
		SERVER.dispatcher.execute(command, new CommandSourceStack(pl));
		// Returns the newest message, so the command must have printed one; with no messages at
		// all, get(-1) throws.
		return pl.messages.get(pl.messages.size() - 1);
	}

	private static String refused(ServerPlayer pl, String command) {
		// Expects the command to throw and returns the exception's text, which is the string of
		// the Message it was built from.
		return assertThrows(CommandSyntaxException.class, () -> run(pl, command)).getMessage();
	}

	// A bedtime and waketime in UTC, the given seconds from now
	private static Bedtime fromNow(long bedtime, long wakeup) {
		LocalTime now = LocalTime.now(ZoneOffset.UTC);
		// LocalTime.plusSeconds wraps past midnight, so an offset can land on the next or previous
		// day's clock time.
		return new Bedtime(now.plusSeconds(bedtime), now.plusSeconds(wakeup), "UTC");
	}

	private static ServerPlayer relogin(ServerPlayer pl) {
		// Disconnecting runs the server's logout, which saves each attachment that has a
		// serializer under the player's name. Login then restores them into a new ServerPlayer and
		// posts the logged-in event.
		pl.connection.disconnect(Component.literal("Logged out"));
		return SERVER.login(pl.name);
	}

	@Test
	void statusShowsBedtimeWaketimeAndTimezone() throws Exception {
		ServerPlayer pl = SERVER.login("status");
		pl.setData(ModInit.BEDTIME, new Bedtime(LocalTime.of(22, 0), LocalTime.of(6, 30), "UTC"));
		assertEquals("Bedtime: 22:00, Waketime: 06:30, Timezone: UTC", run(pl, "bedtime"));
	}

	@Test
	void setChangesBedtimeAndRefusesBadTimes() throws Exception {
		ServerPlayer pl = SERVER.login("set");
		assertEquals("Bedtime set to 22:15", run(pl, "bedtime set 22:15"));
		assertEquals(LocalTime.of(22, 15), pl.getData(ModInit.BEDTIME).time);
		// An hour or minute out of range, and no time at all
		for (String bad : List.of("25:00", "12:60", "noon")) {
			assertEquals("Bad time string: " + bad, refused(pl, "bedtime set " + bad));
		}
	}

	@Test
	void wakeupChangesWaketime() throws Exception {
		ServerPlayer pl = SERVER.login("wakeup");
		assertEquals("Waketime set to 06:45", run(pl, "bedtime wakeup 06:45"));
		assertEquals(LocalTime.of(6, 45), pl.getData(ModInit.BEDTIME).wakeup);
	}

	@Test
	void clearClearsBedtime() throws Exception {
		ServerPlayer pl = SERVER.login("clear");
		// Three hours ahead is far enough for the change to be accepted, unlike the half hour
		// refused in the last test.
		pl.setData(ModInit.BEDTIME, fromNow(3 * 3600, 10 * 3600));
		assertEquals("Bedtime cleared", run(pl, "bedtime clear"));
		assertNull(pl.getData(ModInit.BEDTIME).time);
	}

	@Test
	void tzChangesTimezoneAndRefusesUnknownZone() throws Exception {
		ServerPlayer pl = SERVER.login("tz");
		assertEquals("Bedtime timezone set to Europe/London", run(pl, "bedtime tz \"Europe/London\""));
		assertEquals("Europe/London", pl.getData(ModInit.BEDTIME).tz);
		// Left unquoted, which the test dispatcher reads up to the next space.
		assertEquals("Bad timezone code: Mars/Olympus", refused(pl, "bedtime tz Mars/Olympus"));
	}

	@Test
	void loginDuringBedtimeIsRefused() {
		ServerPlayer pl = SERVER.login("late");
		// Bedtime one minute ago and waketime two hours ahead, so the player is inside the window
		// when logging back in.
		pl.setData(ModInit.BEDTIME, fromNow(-60, 7200));
		pl = relogin(pl);
		// relogin returns a new ServerPlayer with an empty message list, so the first message is
		// the refusal from the login handler.
		assertEquals("Disconnected: No logging in after bedtime", pl.messages.get(0));
		assertFalse(SERVER.getPlayerList().getPlayers().contains(pl));
	}

	@Test
	void schedulerWarnsOnceAndDisconnectsAtBedtime() {
		ServerPlayer warned = SERVER.login("warned"), sleepy = SERVER.login("sleepy");
		warned.setData(ModInit.BEDTIME, fromNow(30, 7200));
		sleepy.setData(ModInit.BEDTIME, fromNow(-60, 7200));
		// Two runs of the scheduler, one every 100 ticks
		for (int i = 0; i < 201; i++) SERVER.tick();
		// Two scheduler runs but only one warning, so a second run must not repeat it.
		assertEquals(1, Collections.frequency(warned.messages, "30 seconds until auto logout!"));
		// The player already past bedtime gets no warning first, only the disconnect.
		assertEquals(List.of("Disconnected: Your configured bedtime has arrived"), sleepy.messages);
		assertFalse(SERVER.getPlayerList().getPlayers().contains(sleepy));
	}

	@Test
	void bedtimeIsKeptAcrossLogoutAndLogin() {
		ServerPlayer pl = SERVER.login("kept");
		// The bedtime carries seconds, so saving and loading must keep more than hours and
		// minutes.
		pl.setData(ModInit.BEDTIME, new Bedtime(LocalTime.of(23, 5, 10), LocalTime.of(6, 45), "Europe/London"));
		Bedtime bt = relogin(pl).getData(ModInit.BEDTIME);
		assertEquals(List.of(LocalTime.of(23, 5, 10), LocalTime.of(6, 45), "Europe/London"), List.of(bt.time, bt.wakeup, bt.tz));
	}

	@Test
	void changesRefusedNearBedtimeOrWithinAnHourOfWaketime() throws Exception {
		ServerPlayer near = SERVER.login("near");
		// Bedtime half an hour away counts as approaching, so even clear is refused.
		near.setData(ModInit.BEDTIME, fromNow(1800, 7200));
		assertEquals("Cannot change bedtime when it's already approaching", refused(near, "bedtime clear"));
		ServerPlayer pl = SERVER.login("short");
		assertEquals("Bedtime and waketime are too close", refused(pl, "bedtime set 06:30"));
		assertEquals("Bedtime and waketime are too close", refused(pl, "bedtime set 07:30"));
	}
}
