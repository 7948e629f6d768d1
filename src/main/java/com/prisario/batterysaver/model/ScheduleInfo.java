package com.prisario.batterysaver.model;

public final class ScheduleInfo {
	private boolean hasMode;
	private int modeA;
	private int modeB;
	private int modeC;
	private int modeD;
	private int modeE;
	private int modeF;
	private int modeG;
	private String nameA;
	private String nameB;
	/**
	 * Starts as a 7-element array of zeros. The setter stores the caller's array as is and the
	 * getter returns the same array, so changes made through either reference show up in both.
	 */
	private int weekSchedule[];
	private String nameC;

	public ScheduleInfo() {
		weekSchedule = new int[7];
	}

	public final int getTimingId() {
		return modeA;
	}

	public final void setStartMode(String s) {
		nameA = s;
	}

	public final void setOpen(boolean flag) {
		hasMode = flag;
	}

	public final void setTimingId(int i) {
		modeA = i;
	}

	public final void setRepeatTime(int ai[]) {
		weekSchedule = ai;
	}

	public final void setEndMode(String s) {
		nameB = s;
	}

	public final boolean isOpen() {
		return hasMode;
	}

	public final void setStartTimeHour(int i) {
		modeB = i;
	}

	public final int getStartTimeHour() {
		return modeB;
	}

	public final void setDescribe(String s) {
		nameC = s;
	}

	public final void setStartTimeMinute(int i) {
		modeC = i;
	}

	public final int getStartTimeMinute() {
		return modeC;
	}

	public final void setEndTimeHour(int i) {
		modeD = i;
	}

	public final int getEndTimeHour() {
		return modeD;
	}

	public final void setEndTimeMinute(int i) {
		modeE = i;
	}

	public final int getEndTimeMinute() {
		return modeE;
	}

	public final void setStartModeId(int i) {
		modeF = i;
	}

	public final int getStartModeId() {
		return modeF;
	}

	public final void setEndModeId(int i) {
		modeG = i;
	}

	public final int getEndModeId() {
		return modeG;
	}

	public final String getStartMode() {
		return nameA;
	}

	public final String getEndMode() {
		return nameB;
	}

	public final int[] getRepeatTime() {
		return weekSchedule;
	}

	public final String getDescribe() {
		return nameC;
	}
}
