/*
 * Handles the timed-schedule alarms that AlarmScheduler sets. The broadcast's position extra picks
 * the schedule. A start alarm switches to the schedule's start mode and arms its end alarm, and an
 * end alarm switches to the end mode. Schedules with repeat days then arm their next start, while
 * a one-off schedule is marked closed after its end, so each fired alarm sets at most one
 * follow-up.
 */
package com.prisario.batterysaver.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisario.batterysaver.activity.memory.ModeFragment;
import com.prisario.batterysaver.model.ScheduleInfo;

import java.util.Calendar;

final class AlarmEventReceiver extends BroadcastReceiver {
    final AlarmScheduler scheduler;

    AlarmEventReceiver(AlarmScheduler owner) {
        scheduler = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra falls back to position 0.
        int position = intent.getIntExtra("position", 0);
        ScheduleInfo schedule = MyApplication.getSchedule(position);

        if (intent.getAction().equals("ACTION_ALARM_START")) {
            if (AlarmScheduler.hasRepeatDay(schedule)) {
                int[] repeatDays = schedule.getRepeatTime();
                // 将Calendar的星期转换为以周一为0的下标
                int today = 2;
                // Calendar numbers Sunday as 1; the chain maps Monday through Sunday to 0 through
                // 6, and Wednesday matches no branch, so it keeps the initial 2.
                int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == Calendar.SATURDAY) {
                    today = 5;
                } else if (dayOfWeek == Calendar.SUNDAY) {
                    today = 6;
                } else if (dayOfWeek != Calendar.MONDAY) {
                    if (dayOfWeek == Calendar.TUESDAY) {
                        today = 1;
                    } else if (dayOfWeek != Calendar.WEDNESDAY) {
                        if (dayOfWeek == Calendar.THURSDAY) {
                            today = 3;
                        } else if (dayOfWeek == Calendar.FRIDAY) {
                            today = 4;
                        } else {
                            today = 0;
                        }
                    }
                } else {
                    today = 0;
                }
                boolean repeatsToday = false;
                // Only the entry at index today is tested, and only when the array is long enough
                // to have one.
                for (int i = 0; i < repeatDays.length; i++) {
                    if (i == today && repeatDays[i] == 1) {
                        repeatsToday = true;
                        break;
                    }
                }
                if (repeatsToday) {
                    this.scheduler.applyMode(schedule.getStartModeId());
                    this.scheduler.scheduleAlarm(false, position);
                } else {
                    // On a day that is not a repeat day the start mode is skipped and the start
                    // alarm is armed again; scheduleAlarm moves it to the next day once the start
                    // time has passed.
                    this.scheduler.scheduleAlarm(true, position);
                }
            } else {
                this.scheduler.applyMode(schedule.getStartModeId());
                this.scheduler.scheduleAlarm(false, position);
            }
        } else if (intent.getAction().equals("ACTION_ALARM_END")) {
            this.scheduler.applyMode(schedule.getEndModeId());
            if (AlarmScheduler.hasRepeatDay(schedule)) {
                this.scheduler.scheduleAlarm(true, position);
            } else {
                schedule.setOpen(false);
                if (ModeFragment.timedAdapter != null) {
                    ModeFragment.timedAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
