/*
 * Turns schedules into lists of minute-of-day values so two ranges can be tested for shared
 * minutes.
 */
package com.prisario.batterysaver.util;

import com.prisario.batterysaver.model.ScheduleInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class TimeRangeUtil {
    public static ArrayList<Integer> expandMinutes(ScheduleInfo schedule) {
        int start = schedule.getStartTimeHour() * 60 + schedule.getStartTimeMinute();
        int end = schedule.getEndTimeHour() * 60 + schedule.getEndTimeMinute();
        ArrayList<Integer> minutes = new ArrayList<Integer>();
        int minute;
        // Both ends are included, so 08:00 to 08:02 gives 480, 481, 482.
        if (end > start) {
            minute = start;
            while (true) {
	            if (minute > end)
	                return minutes;
	            minutes.add(Integer.valueOf(minute));
	            ++minute;
            }
        } else {
	        // 跨越零点时分两段添加
	        minute = start;
	        while (true) {
		        // Past midnight, 23:58 to 00:01 gives 1438, 1439, 0, 1. Equal start and end times
		        // also land here, so 10:00 to 10:00 yields every minute with 600 twice.
		        if (minute >= 1440) {
	                for (int afterMidnight = 0; afterMidnight <= end; ++afterMidnight)
	                        minutes.add(Integer.valueOf(afterMidnight));
	                break;
		        }
		        minutes.add(Integer.valueOf(minute));
		        ++minute;
	        }
        }
        return minutes;
    }
    
    /**
     * Returns true as soon as any value of first is found in second; an empty first gives false.
     */
    public static boolean containsAny(ArrayList<Integer> first,
            ArrayList<Integer> second) {
        Iterator iterator = first.iterator();
        boolean found = false;
        do {
	        if (!iterator.hasNext())
	                return found;
	        int minute = ((Integer) iterator.next()).intValue();
	        // minute is boxed again, so contains compares by value.
	        found = second.contains(minute);
        } while (!found);
        return true;
   }
}
