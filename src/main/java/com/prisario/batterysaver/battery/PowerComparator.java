/*
 * Orders PowerUsage entries by power, highest first, by passing the pair to Double.compare in
 * reverse.
 */
package com.prisario.batterysaver.battery;

import java.util.Comparator;

final class PowerComparator implements Comparator<PowerUsage> {

	final PowerSaverManager collector;

	PowerComparator(PowerSaverManager collector) {
		this.collector = collector;
	}

	public int compare(PowerUsage usage, PowerUsage other) {
		return Double.compare(other.getPower(), usage.getPower());

	}
}
