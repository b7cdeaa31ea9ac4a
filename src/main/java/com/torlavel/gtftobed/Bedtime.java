/*
 * Holds one player's bedtime, wake time and time zone, and answers whether an instant falls inside
 * the sleep window. Every isSleepTime overload funnels into the two-argument form, which moves the
 * instant into the stored zone and compares nanoseconds of the day, including windows that wrap
 * past midnight. The nested serializer stores each time as a four-int array and the zone as a
 * string, and read rebuilds through the constructor so its defaults apply again.
 */
package com.torlavel.gtftobed;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import javax.annotation.Nonnull;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;

public class Bedtime {
	/**
	 * Never null once constructed, because the constructor substitutes 07:00.
	 */
	public final LocalTime wakeup;
	@Nonnull
	public final LocalTime time;

	@Nonnull
	public final String tz;

	@Nonnull
	private final ZoneId tzObj;

	public Bedtime(LocalTime time, LocalTime wakeup, String tz) {
		this.time = time;
		// A null wake time, as passed by a reset, falls back to 07:00.
		this.wakeup = wakeup != null ? wakeup : LocalTime.of(7, 0);
		this.tz = tz != null ? tz : ZoneId.systemDefault().getId();
		// The zone is resolved once here, so an invalid id fails at construction with
		// DateTimeException.
		this.tzObj = ZoneId.of(this.tz);
	}

	public boolean isSleepTime() {
		return isSleepTime(null, null);
	}

	public boolean isSleepTime(ZonedDateTime now) {
		return isSleepTime(now, null);
	}

	public boolean isSleepTime(java.time.Duration shiftStart) {
		return isSleepTime(null, shiftStart);
	}

	/**
	 * A negative shiftStart opens the window earlier: bedtime 23:00 shifted by minus one hour
	 * starts at 22:00 and still ends at wakeup.
	 */
	public boolean isSleepTime(ZonedDateTime now, java.time.Duration shiftStart) {
		// A null bedtime means no bedtime is set, so nobody is ever asleep.
		if (this.time == null) return false;

		if (shiftStart == null) shiftStart = java.time.Duration.ZERO;

		// Caller may have an alternate tz they wish to check against.
		now = now != null ? now : ZonedDateTime.now(this.tzObj);

		// Assume we were passed a current time, so only bother checking.
		if (now.getZone() != this.tzObj) {
			// Will perform whatever magic is needed to convert.
			now = now.withZoneSameInstant(this.tzObj);
		}

		long nowNanos = now.toLocalTime().toNanoOfDay();
		// LocalTime arithmetic wraps at midnight, so 00:30 shifted by minus one hour becomes
		// 23:30.
		long bedtimeNanos = this.time.plus(shiftStart).toNanoOfDay();
		long wakeupNanos = this.wakeup.toNanoOfDay();

		// For bedtime 23:00 and wakeup 07:00 the else branch applies: 23:30 and 06:59 count as
		// asleep, 12:00 does not; equal bedtime and wakeup make every time count.
		if (bedtimeNanos < wakeupNanos) {
			// standard 00:00 to 23:59
			return nowNanos >= bedtimeNanos && nowNanos < wakeupNanos;
		} else {
			// non-sane range, from time to wakeup inverts.
			return nowNanos >= bedtimeNanos || nowNanos < wakeupNanos;
		}
	}

	public static class Serialier implements IAttachmentSerializer<Tag, Bedtime> {
		private static final String TIME = "time", WAKE = "wake", TZ = "tz";

		/**
		 * Any array not of length four, such as one for an absent key, yields null.
		 */
		private static LocalTime getTime(int[] t) {
			return t.length == 4 ? LocalTime.of(t[0], t[1], t[2], t[3]) : null;
		}

		/**
		 * A null time writes no key, so read brings it back as null.
		 */
		private static void setTime(CompoundTag parent, String name, LocalTime t) {
			if (t != null) {
				parent.putIntArray(name, new int[] {t.getHour(), t.getMinute(), t.getSecond(), t.getNano()});
			}
		}

		@Override
		public Bedtime read(IAttachmentHolder holder, Tag tag, HolderLookup.Provider provider) {
			CompoundTag compound = (CompoundTag)tag;
			String tz = compound.getString(TZ);
			LocalTime time = getTime(compound.getIntArray(TIME));
			LocalTime wake = getTime(compound.getIntArray(WAKE));
			// A null wake time read here becomes 07:00 again through the constructor.
			return new Bedtime(time, wake, tz);
		}

		@Override
		public Tag write(Bedtime attachment, HolderLookup.Provider provider) {
			CompoundTag tag = new CompoundTag();
			setTime(tag, TIME, attachment.time);
			setTime(tag, WAKE, attachment.wakeup);
			if (attachment.tz != null) {
				tag.putString(TZ, attachment.tz);
			}
			return tag;
		}
	}
}
