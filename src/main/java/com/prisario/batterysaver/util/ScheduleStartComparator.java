/*
 * Orders schedules by start hour only, so 08:05 and 08:50 compare as equal.
 */
package com.prisario.batterysaver.util;

import com.prisario.batterysaver.model.ScheduleInfo;

import java.util.Comparator;

final class ScheduleStartComparator implements Comparator<ScheduleInfo> {
    @Override
	public final int compare(ScheduleInfo schedule, ScheduleInfo other) {
        return schedule.getStartTimeHour() - other.getStartTimeHour();
    }
}
