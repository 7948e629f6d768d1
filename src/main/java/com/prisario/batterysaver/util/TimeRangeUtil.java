package com.prisario.batterysaver.util;

import com.prisario.batterysaver.model.ScheduleInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class TimeRangeUtil {
    /**
     * Lists every minute of the day from start to end inclusive. A range with end at or before
     * start wraps past midnight, e.g. 23:58-00:01 gives 1438,1439,0,1. Equal start and end gives
     * the full 1440 minutes plus one.
     */
    public static ArrayList<Integer> expandMinutes(ScheduleInfo paramScheduleInfo) {
        int i = paramScheduleInfo.getStartTimeHour() * 60 + paramScheduleInfo.getStartTimeMinute();
        int j = paramScheduleInfo.getEndTimeHour() * 60 + paramScheduleInfo.getEndTimeMinute();
        ArrayList<Integer> localArrayList = new ArrayList<Integer>();
        int k;
        if (j > i) {
            k = i;
            while (true) {
	            if (k > j)
	                return localArrayList;
	            localArrayList.add(Integer.valueOf(k));
	            ++k;
            }
        } else {
	        // 跨越零点时分两段添加
	        k = i;
	        while (true) {
		        if (k >= 1440) {
	                for (int m = 0; m <= j; ++m)
	                        localArrayList.add(Integer.valueOf(m));
	                break;
		        }
		        localArrayList.add(Integer.valueOf(k));
		        ++k;
	        }
        }
        return localArrayList;
    }
    
    /**
     * True as soon as any minute of the first list is in the second; an empty first list gives
     * false.
     */
    public static boolean containsAny(ArrayList<Integer> paramArrayList1,
            ArrayList<Integer> paramArrayList2) {
        Iterator localIterator = paramArrayList1.iterator();
        boolean bool = false;
        do {
	        if (!localIterator.hasNext())
	                return bool;
	        int j = ((Integer) localIterator.next()).intValue();
	        // j is boxed again, so contains compares by value.
	        bool = paramArrayList2.contains(j);
        } while (!bool);
        return true;
   }
}
