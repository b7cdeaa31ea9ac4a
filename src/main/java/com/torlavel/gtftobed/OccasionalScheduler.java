/*
 * Forwards one event in every frequency calls to a consumer and drops the rest, using a single
 * counter.
 */
package com.torlavel.gtftobed;

import net.neoforged.bus.api.Event;

final class OccasionalScheduler<T extends Event> {
	private int count = 0;
	private final int frequency;
	private final java.util.function.Consumer<T> callee;

	public OccasionalScheduler(int frequency, java.util.function.Consumer<T> callee) {
		if (frequency<1) throw new RuntimeException("Frequency is " + frequency + "; must be >=1");
		this.frequency = frequency;
		this.callee = java.util.Objects.requireNonNull(callee);
	}

	public void run(T event) {
		// With frequency 100 the 101st call fires first; subtracting frequency rather than
		// resetting leaves the count at 1, so each later run follows exactly 100 calls.
		if (this.count++ >= this.frequency) {
			this.count -= this.frequency;
			this.callee.accept(event);
		}
	}
}
