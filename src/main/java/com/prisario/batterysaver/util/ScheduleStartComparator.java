package com.prisario.batterysaver.util;

import com.prisario.batterysaver.model.ScheduleInfo;

import java.util.Comparator;

/**
 * Orders schedules by start hour only; minutes are ignored, so schedules starting in the same hour
 * compare as equal.
 */
final class ScheduleStartComparator implements Comparator {
    @Override
	public final int compare(Object paramObject1, Object paramObject2) {
        ScheduleInfo localScheduleInfo1 = (ScheduleInfo)paramObject1;
        ScheduleInfo localScheduleInfo2 = (ScheduleInfo)paramObject2;
        return localScheduleInfo1.getStartTimeHour() - localScheduleInfo2.getStartTimeHour();
    }
}
