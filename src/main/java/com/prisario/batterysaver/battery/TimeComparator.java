/*
 * Orders PowerUsage entries by time, longest first, by subtracting the first entry's time from the
 * second's.
 */
package com.prisario.batterysaver.battery;

import java.util.Comparator;

final class TimeComparator implements Comparator<PowerUsage> {

	final PowerSaverManager collector;

	TimeComparator(PowerSaverManager collector) {
		this.collector = collector;
	}

	public int compare(PowerUsage usage, PowerUsage other) {
		return (int) (other.getTime() - usage.getTime());

	}
}
