/*
 * Edits one timed task that switches to one mode at a start time and to another at an end time, on
 * chosen weekdays. onCreate loads the task chosen by the "position" extra, or a new one when it is
 * -1, and copies its values into working fields. The time, mode, weekday and remark dialogs change
 * those fields through listener objects given this activity and the dialog. Save copies every
 * field back into the task, marks it not open, adds or persists the schedule list and refreshes
 * ModeFragment's timed adapter.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.batterysaver.activity.memory.ModeFragment;
import com.prisario.batterysaver.model.ScheduleInfo;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.ToastUtil;

import powersaver.master.batterydoctor.R;

public class TimingSwitchInfoActivity extends Activity implements View.OnClickListener {

	private TextView titleText;
	TextView startTimeText;
	TextView endTimeText;
	TextView startModeText;
	TextView endModeText;
	TextView repeatText;
	TextView remarkText;
	private View clickMakeView;
	private int position;
	private ScheduleInfo timingTask;

	/**
	 * Working copies of the task's values; timingTask itself changes only when save is pressed.
	 */
	int startHour;
	int startMinute;
	int endHour;
	int endMinute;
	int startModeId;
	int endModeId;
	String startModeName;
	String endModeName;
	/**
	 * One entry per weekday in weekNames order, where 1 means the task repeats on that day.
	 */
	int[] repeatDays;
	String remark;

	/**
	 * A static array refilled from string resources on each onCreate. Its order matches repeatDays
	 * and the checks in repeatDaysText.
	 */
	private static String[] weekNames;

	/**
	 * Joins the names of the selected days with a full-width comma, then replaces known patterns.
	 * For example, {1,1,1,1,1,0,0} yields the first five names, which matches the workday case;
	 * all ones becomes every day, and no ones returns no_repeat early.
	 */
	String repeatDaysText(int[] days) {
		String text = "";
		for (int i = 0; i < days.length; i++) {
			if (days[i] == 1) {
				text += weekNames[i] + "，";
			}
		}
		
		// The separator is a single character, so cutting one character removes the trailing
		// comma.
		if (text.length() > 0)
			text = text.substring(0, text.length() - 1);
		else
			return getString(R.string.no_repeat);
		
		if (text.indexOf(weekNames[0] + "，" + weekNames[1] + "，" + weekNames[2]
				+ "，" + weekNames[3] + "，" + weekNames[4] + "，" + weekNames[5]
				+ "，" + weekNames[6]) != -1)
			text = getString(R.string.every_day);
		
		// Names are always appended in order, so these three checks together mean days 0 to 4 are
		// set and days 5 and 6 are not. For example, days 0 to 4 plus 6 contain the five-day
		// sequence followed by the seventh name and are not shown as workdays.
		if (text.indexOf(weekNames[0] + "，" + weekNames[1] + "，" + weekNames[2]
				+ "，" + weekNames[3] + "，" + weekNames[4]) != -1 &&
				text.indexOf(weekNames[0] + "，" + weekNames[1] + "，" + weekNames[2]
						+ "，" + weekNames[3] + "，" + weekNames[4] + "，" + weekNames[5]) == -1 &&
				text.indexOf(weekNames[0] + "，" + weekNames[1] + "，" + weekNames[2]
						+ "，" + weekNames[3] + "，" + weekNames[4] + "，" + weekNames[6]) == -1)
			text = getString(R.string.workday);
		
		return text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing_info);
		MyApplication.activities.add(this);
		
		weekNames = new String[] { getString(R.string.non), getString(R.string.tue),
				getString(R.string.wed), getString(R.string.thu),
				getString(R.string.fri), getString(R.string.sat),
				getString(R.string.sun) };

		titleText = (TextView) findViewById(R.id.title_text);
		startTimeText = (TextView) findViewById(R.id.timing_info_start_text);
		endTimeText = (TextView) findViewById(R.id.timing_info_end_text);
		startModeText = (TextView) findViewById(R.id.start_mode_text);
		endModeText = (TextView) findViewById(R.id.end_mode_text);
		repeatText = (TextView) findViewById(R.id.timing_info_repeat_text);
		remarkText = (TextView) findViewById(R.id.timing_info_remark_text);
		clickMakeView = findViewById(R.id.click_make);

		// start and end time
		((LinearLayout) findViewById(R.id.start_time)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.end_time)).setOnClickListener(this);

		// start and end mode
		((LinearLayout) findViewById(R.id.start_mode)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.end_mode)).setOnClickListener(this);

		// repeat
		((LinearLayout) findViewById(R.id.week)).setOnClickListener(this);

		// remarks
		((LinearLayout) findViewById(R.id.comment)).setOnClickListener(this);
		((Button)findViewById(R.id.time_back)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_save)).setOnClickListener(this);

		// get item position from the listView
		Intent intent = getIntent();
		// A missing extra gives 0, so the first schedule is edited.
		position = intent.getIntExtra("position", 0);
		if (position == -1) {
			titleText.setText(getString(R.string.add_timed_task));
			timingTask = MyApplication.createCustomSchedule();
		} else {
			titleText.setText(getString(R.string.edit_timed_task));
			timingTask = MyApplication.getSchedule(position);
		}
		startHour = timingTask.getStartTimeHour();
		startMinute = timingTask.getStartTimeMinute();
		endHour = timingTask.getEndTimeHour();
		endMinute = timingTask.getEndTimeMinute();
		startModeId = timingTask.getStartModeId();
		endModeId = timingTask.getEndModeId();
		// Mode names are looked up from the stored ids now so they can be shown and written back
		// on save.
		startModeName = MyApplication.getMode(startModeId).getModeName();
		endModeName = MyApplication.getMode(endModeId).getModeName();
		repeatDays = timingTask.getRepeatTime();
		remark = timingTask.getDescribe();

		startTimeText.setText(AppUtils.formatHourMinute(startHour, startMinute));
		endTimeText.setText(AppUtils.formatHourMinute(endHour, endMinute));
		startModeText.setText(startModeName);
		endModeText.setText(endModeName);
		repeatText.setText(repeatDaysText(repeatDays));
		remarkText.setText(remark);

		// clickMakeView is visible only while the task is open.
		if (timingTask.isOpen()) {
			clickMakeView.setVisibility(View.VISIBLE);
		} else {
			clickMakeView.setVisibility(View.GONE);
		}
	}

	/**
	 * which is 0 for the start time and 1 for the end time; the picker starts from that pair.
	 * TimeSetListener receives the dialog.
	 */
	private void showTimePicker(int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		int hour;
		int minute;
		if (which == 0) {
			hour = startHour;
			minute = startMinute;
		} else
		{
			hour = endHour;
			minute = endMinute;
		}

		TimePickerDialog timePicker = new TimePickerDialog(this, which,
				hour, minute);
		builder.setView(timePicker);
		final AlertDialog dialog = builder.create();
		timePicker.setListener(new TimeSetListener(this, dialog));
		dialog.show();
	}

	private void showModePicker(int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK);
		// The same 0/1 selector picks the start or end mode id the picker opens on.
		int modeId = which == 0 ? startModeId : endModeId;
		ModePickerDialog modePicker = new ModePickerDialog(this, which,
				modeId);
		builder.setView(modePicker);
		final AlertDialog dialog = builder.create();
		modePicker.setListener(new TimingPickListener(this, dialog));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_back:
			ToastUtil.cancel();
			finish();
			break;
		case R.id.btn_cancel:
			ToastUtil.cancel();
			finish();
			break;
		case R.id.btn_save:
			// Saving always clears the open flag, whether the task is new or edited.
			timingTask.setOpen(false);
			timingTask.setStartModeId(startModeId);
			timingTask.setStartTimeHour(startHour);
			timingTask.setStartTimeMinute(startMinute);
			timingTask.setEndModeId(endModeId);
			timingTask.setEndTimeHour(endHour);
			timingTask.setEndTimeMinute(endMinute);
			timingTask.setStartMode(startModeName);
			timingTask.setEndMode(endModeName);
			timingTask.setRepeatTime(repeatDays);
			timingTask.setDescribe(remark);

			// A new task goes through MyApplication.addSchedule; an edited one is persisted by
			// saving the whole schedule list.
			if (position == -1) {
				MyApplication.addSchedule(timingTask); // add to schedule list
			} else {
				AppUtils.saveTimings(this, MyApplication.getSchedules());
			}
			// The static timed adapter may be null; when present it is given the current schedule
			// list.
			if(ModeFragment.timedAdapter != null)
				ModeFragment.timedAdapter.setItems(MyApplication.getSchedules());
			finish();
			break;
		case R.id.start_time:
			showTimePicker(0);
			break;
		case R.id.end_time:
			showTimePicker(1);
			break;
		case R.id.start_mode:
			showModePicker(0);
			break;
		case R.id.end_mode:
			showModePicker(1);
			break;

		case R.id.week:
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK);
			// The weekday picker gets the shared weekNames and the current repeatDays;
			// DaysPickListener receives the dialog.
			WeekPickerDialog weekPickerDialog = new WeekPickerDialog(this,
					weekNames, repeatDays);
			builder.setView(weekPickerDialog);
			final AlertDialog dialog = builder.create();
			weekPickerDialog.setListener(new DaysPickListener(this, dialog));
			dialog.show();

			break;
		case R.id.comment:
			AlertDialog.Builder remarkBuilder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK);
			View remarkLayout = getLayoutInflater().inflate(
					R.layout.activity_timing_note, null);

			final EditText remarkEdit = (EditText) remarkLayout
					.findViewById(R.id.mode_rename_edit);
			Button cancelRemarkBtn = (Button) remarkLayout
					.findViewById(R.id.mode_rename_cancel);
			Button saveRemarkBtn = (Button) remarkLayout
					.findViewById(R.id.mode_rename_save);

			// The remark dialog starts from the text currently shown rather than from the remark
			// field. TimingNameConfirmListener gets the edit box and the dialog.
			remarkEdit.setText(remarkText.getText());
			remarkBuilder.setView(remarkLayout);
			final AlertDialog remarkDialog = remarkBuilder.create();
			remarkDialog.show();

			cancelRemarkBtn
					.setOnClickListener(new TimingDismissListener(this, remarkDialog));
			saveRemarkBtn.setOnClickListener(new TimingNameConfirmListener(
					this, remarkEdit, remarkDialog));

			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activities.remove(this);
	}
}
