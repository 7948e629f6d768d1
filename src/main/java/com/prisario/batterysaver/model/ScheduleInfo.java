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

	public final int getModeA() {
		return modeA;
	}

	public final void setNameA(String s) {
		nameA = s;
	}

	public final void setHasMode(boolean flag) {
		hasMode = flag;
	}

	public final void setModeA(int i) {
		modeA = i;
	}

	public final void setWeekSchedule(int ai[]) {
		weekSchedule = ai;
	}

	public final void setNameB(String s) {
		nameB = s;
	}

	public final boolean hasMode() {
		return hasMode;
	}

	/**
	 * The accessor letters are one step ahead of the fields: Mode C maps to modeB, D to modeC, and
	 * so on up to H to modeG. getModeA and setModeA are the only pair on their own letter.
	 */
	public final void setModeC(int i) {
		modeB = i;
	}

	public final int getModeC() {
		return modeB;
	}

	public final void setNameC(String s) {
		nameC = s;
	}

	public final void setModeD(int i) {
		modeC = i;
	}

	public final int getModeD() {
		return modeC;
	}

	public final void setModeE(int i) {
		modeD = i;
	}

	public final int getModeE() {
		return modeD;
	}

	public final void setModeF(int i) {
		modeE = i;
	}

	public final int getModeF() {
		return modeE;
	}

	public final void setModeG(int i) {
		modeF = i;
	}

	public final int getModeG() {
		return modeF;
	}

	public final void setModeH(int i) {
		modeG = i;
	}

	public final int getModeH() {
		return modeG;
	}

	public final String getNameA() {
		return nameA;
	}

	public final String getNameB() {
		return nameB;
	}

	public final int[] getWeekSchedule() {
		return weekSchedule;
	}

	public final String getNameC() {
		return nameC;
	}
}
