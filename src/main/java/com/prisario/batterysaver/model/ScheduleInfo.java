/*
 * Holds one timed rule: an on/off flag, an id, start and end times as hour and minute pairs, the
 * mode id and name to apply at each end, a repeat array and a description. Setters store values
 * unchecked.
 */
package com.prisario.batterysaver.model;

public final class ScheduleInfo {
	private boolean isOpen;
	private int timingId;
	private int startTimeHour;
	private int startTimeMinute;
	private int endTimeHour;
	private int endTimeMinute;
	private int startModeId;
	private int endModeId;
	private String startMode;
	private String endMode;
	private int weekSchedule[];
	private String describe;

	public ScheduleInfo() {
		// Starts as seven zeros; setRepeatTime swaps in the caller's array reference, so its
		// length is whatever was passed, and getRepeatTime hands back that same array for callers
		// to change in place.
		weekSchedule = new int[7];
	}

	public final int getTimingId() {
		return timingId;
	}

	public final void setStartMode(String name) {
		startMode = name;
	}

	public final void setOpen(boolean open) {
		isOpen = open;
	}

	public final void setTimingId(int id) {
		timingId = id;
	}

	public final void setRepeatTime(int days[]) {
		weekSchedule = days;
	}

	public final void setEndMode(String name) {
		endMode = name;
	}

	public final boolean isOpen() {
		return isOpen;
	}

	/**
	 * Hours and minutes are not range-checked here.
	 */
	public final void setStartTimeHour(int hour) {
		startTimeHour = hour;
	}

	public final int getStartTimeHour() {
		return startTimeHour;
	}

	public final void setDescribe(String text) {
		describe = text;
	}

	public final void setStartTimeMinute(int minute) {
		startTimeMinute = minute;
	}

	public final int getStartTimeMinute() {
		return startTimeMinute;
	}

	public final void setEndTimeHour(int hour) {
		endTimeHour = hour;
	}

	public final int getEndTimeHour() {
		return endTimeHour;
	}

	public final void setEndTimeMinute(int minute) {
		endTimeMinute = minute;
	}

	public final int getEndTimeMinute() {
		return endTimeMinute;
	}

	public final void setStartModeId(int id) {
		startModeId = id;
	}

	public final int getStartModeId() {
		return startModeId;
	}

	public final void setEndModeId(int id) {
		endModeId = id;
	}

	public final int getEndModeId() {
		return endModeId;
	}

	public final String getStartMode() {
		return startMode;
	}

	public final String getEndMode() {
		return endMode;
	}

	public final int[] getRepeatTime() {
		return weekSchedule;
	}

	public final String getDescribe() {
		return describe;
	}
}
