/*
 * Edits one power-saving mode: an existing one picked by the "position" extra, or a new custom
 * mode when position is -1. onCreate copies the mode's brightness and lock-screen values into the
 * scratch ModeConfig newMode. The brightness and screen-time dialogs change newMode through
 * listener objects given this activity, while network, sync and sound choices are read straight
 * from the toggles. Saving writes newMode and the toggle states into the mode, applies it to the
 * system if it is the open mode, then adds or persists the mode list and refreshes ModeFragment's
 * adapter. generateModeName supplies an unused default name for a new mode left unnamed.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.batterysaver.activity.custom.ScreenTimePickerView;
import com.prisario.batterysaver.activity.memory.ModeFragment;
import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.SystemSettings;
import com.prisario.batterysaver.util.ToastUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;
import java.util.regex.Pattern;

import powersaver.master.batterydoctor.R;

public class SaveElectricInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Pending brightness and lock-screen values. The dialogs edit this object, so the edited mode
	 * itself changes only when save is pressed.
	 */
	ModeConfig newMode;
	/**
	 * The shared list from MyApplication.getModes(). It is written back in full when an existing
	 * mode is saved.
	 */
	private List<ModeConfig> modes;
	private ModeConfig mode;

	private TextView titleText;
	TextView brightnessText;
	TextView screenText;
	private EditText nameEdit;
	private LinearLayout brightnessLayout;
	private LinearLayout screenLayout;
	private LinearLayout gprsLayout;
	private LinearLayout wlanLayout;
	private LinearLayout bluetoothLayout;
	private LinearLayout asyncLayout;
	private ToggleButton gprsToggle;
	private ToggleButton wlanToggle;
	private ToggleButton bluetoothToggle;
	private ToggleButton asyncToggle;
	private ToggleButton silentToggle;
	private ToggleButton vibrateToggle;

	/**
	 * -1 means a new custom mode; any other value selects a mode through MyApplication.getMode. A
	 * missing extra leaves 0.
	 */
	private int position = 0; // item position in listView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mode_info);
		MyApplication.activities.add(this);
		
		modes = MyApplication.getModes();
		newMode = new ModeConfig();

		titleText = (TextView) findViewById(R.id.mode_title_text);
		nameEdit = (EditText) findViewById(R.id.mode_info_edit);
		brightnessText = (TextView) findViewById(R.id.mode_text_brig);
		screenText = (TextView) findViewById(R.id.mode_text_screen);
		gprsToggle = (ToggleButton) findViewById(R.id.mode_tog_gprs);
		wlanToggle = (ToggleButton) findViewById(R.id.mode_tog_wlan);
		bluetoothToggle = (ToggleButton) findViewById(R.id.mode_tog_blueto);
		asyncToggle = (ToggleButton) findViewById(R.id.mode_tog_async);
		silentToggle = (ToggleButton) findViewById(R.id.mode_tog_silent);
		vibrateToggle = (ToggleButton) findViewById(R.id.mode_tog_vibrate);
		brightnessLayout = (LinearLayout) findViewById(R.id.mode_line_brig);
		screenLayout = (LinearLayout) findViewById(R.id.mode_line_screen);
		gprsLayout = (LinearLayout) findViewById(R.id.mode_line_gprs);
		wlanLayout = (LinearLayout) findViewById(R.id.mode_line_wlan);
		bluetoothLayout = (LinearLayout) findViewById(R.id.mode_line_bluet);
		asyncLayout = (LinearLayout) findViewById(R.id.mode_line_async);
		brightnessLayout.setOnClickListener(this);
		screenLayout.setOnClickListener(this);
		((Button)findViewById(R.id.mode_btn_back)).setOnClickListener(this);
		((Button)findViewById(R.id.mode_btn_cancel)).setOnClickListener(this);
		((Button)findViewById(R.id.mode_btn_save)).setOnClickListener(this);

		// get item position from the listView
		Intent intent = getIntent();
		if (intent != null)
			position = intent.getIntExtra("position", 0);
		
		if(position == -1)
		{
			mode = MyApplication.createCustomMode();
			titleText.setVisibility(View.GONE);
			nameEdit.setVisibility(View.VISIBLE);
		}
		else
		{
			mode = MyApplication.getMode(position);
			titleText.setText(mode.getModeName());
			// The silent mode is matched by its shown name and hides every row except the sound
			// toggles, so only its ringer settings can be changed.
			if(mode.getModeName().equals(getString(R.string.silent_mode)))
			{
				brightnessLayout.setVisibility(View.GONE);
				screenLayout.setVisibility(View.GONE);
				gprsLayout.setVisibility(View.GONE);
				wlanLayout.setVisibility(View.GONE);
				bluetoothLayout.setVisibility(View.GONE);
				asyncLayout.setVisibility(View.GONE);
			}
		}
		
		// 暂时保存要修改的模式参数
		newMode.setModeBrightness(mode.isModeBrightness());
		newMode.setBrightness(mode.getBrightness());
		newMode.setLockScreen(mode.getLockScreen());
		
		if (mode.isModeBrightness())
			brightnessText.setText(getString(R.string.auto));
		else
			brightnessText.setText(mode.getBrightness() + "%");

		// The lock time is in milliseconds. A minute or more shows whole minutes, so 90000 shows 1
		// with the minutes string because integer division drops the 30 s. Shorter times show
		// whole seconds, so 15000 shows 15.
		if (mode.getLockScreen() >= 60 * 1000)
			screenText.setText(mode.getLockScreen() / (60 * 1000) + getResources().getString(R.string.minutes));
		else
			screenText.setText(mode.getLockScreen() / 1000 + getResources().getString(R.string.seconds));

		// 设置开关状态
		if (mode.isMobileGprs())
			gprsToggle.b();
		else
			gprsToggle.c();

		if (mode.isWifi())
			wlanToggle.b();
		else
			wlanToggle.c();

		if (mode.isBluetooth())
			bluetoothToggle.b();
		else
			bluetoothToggle.c();

		if (mode.isSynchronization())
			asyncToggle.b();
		else
			asyncToggle.c();

		// 设置提示音/震动的开关状态
		if (mode.getMuteVibr() == AudioManager.RINGER_MODE_SILENT)
			silentToggle.b();
		else
			silentToggle.c();

		if (mode.getMuteVibr() == AudioManager.RINGER_MODE_VIBRATE)
			vibrateToggle.b();
		else
			vibrateToggle.c();
	}

	// appends a number to the default name, or increments its trailing number, while the name is taken
	private String generateModeName() {
		// The candidate starts as the custom_mode string, and any mode holding it triggers a
		// rename. For "Custom", the empty suffix matches "[0-9]*", so digits is "" and name is
		// "Custom"; digits falls back to "0", giving "Custom1". If "Custom1" is also taken, the
		// rescan strips the trailing "1" and gives "Custom2". The first name that no mode holds is
		// returned.
		String candidate = getString(R.string.custom_mode);
		List<ModeConfig> modes = MyApplication.getModes();
		for (int i = 0; i < modes.size(); i++) {
			if(!modes.get(i).getModeName().equals(candidate)){
				continue;
			}
			Pattern pattern = Pattern.compile("[0-9]*");

			int length = candidate.length();
			String name = null;
			String digits = null;
			// Walks the split point left while the suffix is still all digits. It ends with name
			// as the text before the longest digit suffix and digits as that suffix. An all-digit
			// name such as "12" ends with name "" and gives "13".
			while (length >= 0) {
				String suffix = candidate.substring(length, candidate.length());
				if(!pattern.matcher(suffix).matches()){
					break;
				}
				name = candidate.substring(0, length);
				length--;
				digits = suffix;
			}
			if (digits == null || "".equals(digits)) {
				digits = "0";
			}
			candidate = name + (Integer.parseInt(digits) + 1);
			// an earlier mode may already hold the new name, so the scan starts over
			i = -1;
		}
		return candidate;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.mode_btn_back:
			ToastUtil.cancel();
			finish();
			break;
		case R.id.mode_btn_cancel:
			ToastUtil.cancel();
			finish();
			break;
			
		case R.id.mode_btn_save:
			if (position == -1) {
				String name = nameEdit.getText().toString().trim();
				// An empty field gets a generated name. Only a non-empty typed name that passes
				// the checks below replaces it.
				if (name == null || name.equals("")) {
					mode.setModeName(generateModeName());
				}

				// A taken name or one over 20 characters shows a toast and returns before any
				// setting is copied, so the activity stays open for a correction.
				boolean exists = MyApplication.hasModeNamed(name);

				if (exists) {
					ToastUtil.showToast(this, getString(R.string.mode_already_exists));
					return;
				}

				if(name.length() > 20)
				{
					ToastUtil.showToast(this, getString(R.string.content_length));
					return;
				}

				if (!name.equals("")) {
					mode.setModeName(name);
				}
			}
			
			// 将修改后的参数添加到mode
			mode.setModeBrightness(newMode.isModeBrightness());
			mode.setBrightness(newMode.getBrightness());
			mode.setLockScreen(newMode.getLockScreen());
			mode.setMobileGprs(gprsToggle.a());
			mode.setWifi(wlanToggle.a());
			mode.setBluetooth(bluetoothToggle.a());
			mode.setSynchronization(asyncToggle.a());
			// When both toggles' a() is true, vibrate is stored. The silent toggle alone gives
			// silent, the vibrate toggle alone gives vibrate, and neither gives normal.
			if(silentToggle.a())
			{
				if(vibrateToggle.a())
					mode.setMuteVibr(AudioManager.RINGER_MODE_VIBRATE);
				else
					mode.setMuteVibr(AudioManager.RINGER_MODE_SILENT);
			}
			else if(vibrateToggle.a())
				mode.setMuteVibr(AudioManager.RINGER_MODE_VIBRATE);
			else
				mode.setMuteVibr(AudioManager.RINGER_MODE_NORMAL);
			
			// Only the currently open mode is pushed to the system settings and stored as the
			// current mode; other modes are only saved.
			if (mode.isOpen()){
				SystemSettings.applyProfile(this, mode);
				MyApplication.saveCurrentMode(mode);
			}
		    // 自定义模式新增
	    	if (position == -1) {
	    		MyApplication.addMode(mode);
	    	} else {
	    		AppUtils.saveModes(this, modes);
	    	}
	    	// The adapter is a static field on ModeFragment and may be null, so the list refresh
	    	// happens only when it exists.
	    	if(ModeFragment.modeAdapter != null)
	    		ModeFragment.modeAdapter.notifyDataSetChanged();	
	    	
	    	finish();	
	    	break;   
		case R.id.mode_line_brig:
			AlertDialog.Builder brigBuilder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK);
			View brigView = this.getLayoutInflater().inflate(
					R.layout.activity_brightness, null);
			CheckBox checkBox = (CheckBox) brigView.findViewById(R.id.brigh_checkbox);
			TextView percentText = (TextView) brigView.findViewById(R.id.brigh_number);
			SeekBar seekBar = (SeekBar) brigView.findViewById(R.id.brigh_seekbar);
			Button brigCancelBtn = (Button) brigView.findViewById(R.id.brigh_cancel);
			Button brigSaveBtn = (Button) brigView.findViewById(R.id.brigh_save);
			LinearLayout barLayout = (LinearLayout) brigView.findViewById(R.id.bar_view);
			// The dialog starts from newMode rather than mode, so reopening it shows choices made
			// earlier in this session that are not yet saved. Automatic brightness hides the seek
			// bar.
			if (newMode.isModeBrightness()) {
				checkBox.setChecked(true);
				barLayout.setVisibility(View.GONE);
			}
			else {
				checkBox.setChecked(false);
				barLayout.setVisibility(View.VISIBLE);
			}
			percentText.setText(newMode.getBrightness() + "%");
			seekBar.setProgress(newMode.getBrightness());

			// The checkbox listener gets barLayout so it can show or hide the bar; the seek bar
			// listener gets percentText to update the label.
			checkBox.setOnCheckedChangeListener(new SaveElectricSwitchListener(this, barLayout));
			seekBar.setOnSeekBarChangeListener(new SaveElectricSeekListener(this, percentText));

			brigBuilder.setView(brigView);
			final AlertDialog dialog = brigBuilder.create();
			dialog.show();
			// Listeners are attached after show() and are given the dialog. Cancel goes to
			// DismissClickListener and confirm to BrightnessConfirmListener.
			brigCancelBtn.setOnClickListener(new DismissClickListener(this, dialog));
			brigSaveBtn.setOnClickListener(new BrightnessConfirmListener(this, dialog));
			break;
		case R.id.mode_line_screen:
			AlertDialog.Builder scrBuilder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK);
			// The picker starts from newMode's lock time, and DurationPickListener is set before
			// the dialog is shown.
			ScreenTimePickerView scrView = new ScreenTimePickerView(this, newMode.getLockScreen());
			scrBuilder.setView(scrView);
			final AlertDialog screenDialog = scrBuilder.create();
			scrView.setListener(new DurationPickListener(this, screenDialog));
			screenDialog.show();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activities.remove(this);
	}
}
