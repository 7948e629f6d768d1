/*
 * Shows the battery screen as two tabs picked by the radio group. The status tab has a wave view,
 * a progress bar, a charge-time estimate, temperature, voltage, technology and health; the usage
 * tab lists per-app power use. While the view exists, PowerObserverService calls refresh, which
 * redraws the status tab through updateBatteryView from the BatteryState singleton. Selecting the
 * usage tab runs LoadAppsTask, which refills appList in place, and SavingToggleListener flips
 * savingChecked and calls applySavingFilter to switch the adapter between the full list and a
 * filtered one. The charge-timing fields persist across refreshes, so each charging session
 * measures its own rate.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisario.batterysaver.activity.custom.CustomRoundWaveView;
import com.prisario.batterysaver.adapter.PowerUsageAdapter;
import com.prisario.batterysaver.battery.PowerUsage;
import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.service.Refreshable;
import com.prisario.batterysaver.service.PowerObserverService;
import com.prisario.batterysaver.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import powersaver.master.batterydoctor.R;

public final class BatteryInfoFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener, Refreshable {
	/**
	 * Shared with LoadAppsTask, which notifies it after refilling appList, and with
	 * applySavingFilter, which swaps its list.
	 */
	PowerUsageAdapter adapter;
	/**
	 * Set by showLoadingDialog and dismissed by LoadAppsTask when loading ends.
	 */
	ProgressDialog progressDialog;
	Context context;
	private RadioGroup radioGroup;
	private RadioButton stateRadio;
	private RadioButton usageRadio;
	private ScrollView chargeScroll;
	private CustomRoundWaveView waveView;
	private TextView waveText;
	private LinearLayout chargeView;
	private ProgressBar progressBar;
	private TextView temperatureView;
	private TextView voltageView;
	private TextView technologyView;
	private TextView healthView;
	private LinearLayout savingView;
	/**
	 * Its background shows the filter checkbox state, and SavingToggleListener swaps it on each
	 * click.
	 */
	ImageView savingType;
	private ListView savingList;
	private int textClickColor;
	private int chargeRedColor;
	private int themeGreenColor;
	private int chargeYellowColor;
	/**
	 * Epoch seconds, cast to int, at which the current charge was first seen.
	 */
	private int chargeStartTime;
	/**
	 * Epoch seconds, cast to int, at which the level first stood exactly one percent above
	 * startLevel.
	 */
	private int oneUnitTime;
	private int levelCache = 0;
	/**
	 * True once a charge start is recorded; cleared on any refresh while the device is not
	 * charging.
	 */
	private boolean chargeStarted = false;
	private boolean oneUnitPassed = false;
	private int startLevel = 0;
	/**
	 * Seconds the charge took to gain one percent; 0 means no rate has been measured yet.
	 */
	private int chargeDuration = 0;
	/**
	 * The same list object is given to the adapter in onCreateView and later refilled by
	 * LoadAppsTask, so it is not reassigned after creation.
	 */
	List<PowerUsage> appList = null;
	/**
	 * Whether the usage list drops system apps, this app and entries without a package;
	 * SavingToggleListener toggles it.
	 */
	boolean savingChecked = false;
	private boolean hasLoaded = false;

	private int getColor(int colorRes) {
		return context.getResources().getColor(colorRes);
	}

	/**
	 * The dialog is indeterminate and not cancelable, so it stays until LoadAppsTask dismisses it
	 * in onPostExecute.
	 */
	final void showLoadingDialog() {
		progressDialog = ProgressDialog.show(
				context, null,
				context.getString(R.string.re_loading), true,
				false);
	}

	/**
	 * Reads every value from the BatteryState singleton, so it shows whatever was last stored
	 * there; both charging and full take the charging branch.
	 */
	private void updateBatteryView() {
		int chargeStatus = BatteryState.getInstance().status;
        int level = BatteryState.getInstance().level;
        this.waveView.setProgress(level);
        this.progressBar.setProgress(level);
        if ((chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) || (chargeStatus == BatteryManager.BATTERY_STATUS_FULL)) {
            this.waveView.setShowLabel(true);
            this.waveView.setColors(this.themeGreenColor, this.themeGreenColor);
            this.chargeView.setVisibility(View.VISIBLE);
            // remember when charging started and when the level first rose by one percent
            if ((level != 0) && (!this.chargeStarted)){
                this.chargeStarted = true;
                this.startLevel = level;
                this.chargeStartTime = (int)(new Date().getTime() / 1000L);
            }
            // Only the first rise of exactly one percent counts: a charge starting at 40 at second
            // 1000 that reaches 41 at second 1120 gives chargeDuration 120.
            if ((level - this.startLevel == 1) && (!this.oneUnitPassed)){
                this.oneUnitPassed = true;
                this.oneUnitTime = (int)(new Date().getTime() / 1000L);
                // A zero chargeStartTime means no start was recorded, so no rate is derived.
                if (this.chargeStartTime > 0){
                  this.chargeDuration = (this.oneUnitTime - this.chargeStartTime);
                }
            }
            int minutesLeft;
            // Once measured, the rate is reused on every later refresh of this charge.
            if (this.chargeDuration > 0) {
                // A rise taking 120 s at level 40 gives (100 - 40) * 2 = 120 minutes; 90 s gives
                // 90 minutes.
                minutesLeft = (int) ((100 - level) * (this.chargeDuration / 60.0F));
              // A full battery shows the unplug message instead of a time.
              if (level == 100) {
            	  this.waveText.setText(this.context.getString(R.string.charge_done_pull_up_power));
              } else {
				String remainingText = new StringBuilder(String.valueOf(this.context
						.getString(R.string.battery_surplus))).append(
						AppUtils.formatDuration(context, minutesLeft))
						.toString();
				this.waveText.setText(AppUtils.highlightNumbersSized(this.context, remainingText));
        	  }
            } else {
              // no measured rate yet: estimate from the plug type
              minutesLeft = 100 - BatteryState.getInstance().level;
              if (BatteryState.getInstance().plugged == BatteryManager.BATTERY_PLUGGED_AC) {
				// AC charging estimates at 1000 per hour: at level 40, 1500 * 0.6 = 900, 900 /
				// 1000 * 60 = 54 minutes.
				minutesLeft = (int) (1.0F * ((int) (1500.0F * (minutesLeft / 100.0F))) / 1000.0F * 60.0F);
              } else {
				// Other plug types use 500 per hour: at level 40, 900 / 500 * 60 = 108 minutes.
				minutesLeft = (int) (1.0F * ((int) (1500.0F * (minutesLeft / 100.0F))) / 500.0F * 60.0F);
				}

                if (BatteryState.getInstance().level == 100){
                  this.waveText.setText(this.context.getString(R.string.charge_done_pull_up_power));
                } else {
				String remainingText = new StringBuilder(String.valueOf(this.context
						.getString(R.string.battery_surplus))).append(
						AppUtils.formatDuration(context, minutesLeft))
						.toString();
				this.waveText.setText(AppUtils.highlightNumbersSized(this.context, remainingText));
                }
            }
            } else {
              this.waveView.setShowLabel(false);
              this.chargeView.setVisibility(View.GONE);
              // unplugged: the next charge measures its own rate
              this.chargeStarted = false;
              this.oneUnitPassed = false;
              this.chargeDuration = 0;
              int color;
            String statusText;
            // Level 15 or less is red with the lows text; 16 to 30 is yellow and 31 to 50 green,
            // both with the low text; above 50 is green with the ok text.
            if (level <= 15) {
				color = this.chargeRedColor;
				statusText = context.getString(R.string.battery_lows);
			} else if ((level > 15) && (level <= 50)) {
				color = level <= 30 ? this.chargeYellowColor
						: this.themeGreenColor;
				statusText = context.getString(R.string.battery_low);
			} else {
				color = this.themeGreenColor;
				statusText = context.getString(R.string.battery_ok);
			}
              // Both wave colors get the same value, as in the charging branch.
              this.waveView.setColors(color, color);
              this.waveText.setText(statusText);
        }
		// The stored temperature is read as tenths of a degree, so 325 shows as 32.5°C.
		this.temperatureView.setText(new StringBuilder(String
				.valueOf(BatteryState.getInstance().temperature / 10.0F)).append("°C")
				.toString());
		// Voltage is read in millivolts and shown with one decimal, so 4123 becomes "4.1 V".
		DecimalFormat format = new DecimalFormat("###.0");
		this.voltageView.setText(new StringBuilder(String.valueOf(format
				.format(BatteryState.getInstance().voltage / 1000.0F))).append(" V")
				.toString());
		this.technologyView.setText(BatteryState.getInstance().technology);
		String healthStr = null;
		// Only five health codes are mapped; any other code leaves healthStr null when it is
		// passed to the text view.
		switch (BatteryState.getInstance().health) {
		case BatteryManager.BATTERY_HEALTH_GOOD:
			healthStr = this.context.getString(R.string.battery_good);
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			healthStr = this.context.getString(R.string.battery_technology);
			break;
		case BatteryManager.BATTERY_HEALTH_DEAD:
			healthStr = this.context.getString(R.string.battery_health_status);
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			healthStr = this.context.getString(R.string.battery_hv);
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			healthStr = this.context.getString(R.string.battery_unknown);
			break;
		}
		this.healthView.setText(healthStr);
	}

	/**
	 * Builds a filtered copy and leaves appList unchanged, so turning the filter off can hand the
	 * full appList back to the adapter.
	 */
	final void applySavingFilter(boolean checked) {
		if (checked) {
			List<PowerUsage> pending = new ArrayList<PowerUsage>(appList);
			List<PowerUsage> filtered = new ArrayList<PowerUsage>();
			while (!pending.isEmpty()) {
				// Taking entries from the front keeps the filtered list in appList's order.
				PowerUsage usage = pending.remove(0);
				// Drops entries without a package, this app itself, and system apps.
				if ((usage.getPackageName() == null)
						|| (usage.getPackageName().equals(
								context.getPackageName()))
						|| (AppUtils
								.isSystemApp(context,
										usage.getPackageName())))
					continue;
				filtered.add(usage);
			}
			pending.clear();
			// The adapter shows the filtered list until the next setList call.
			adapter.setList(filtered);
			return;
		}
		adapter.setList(appList);
	}

	@Override
	public final void refresh() {
		// While hasLoaded is false, both bars get the level first; updateBatteryView then sets
		// them again with the rest of the view.
		if (!hasLoaded) {
			this.progressBar.setProgress(BatteryState.getInstance().level);
			this.waveView.setProgress(BatteryState.getInstance().level);
		}
		this.updateBatteryView();
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves the tabs as they are.
		switch (checkedId) {
		// On the status tab, white text marks the selected button and both bars are resynced to
		// the current level.
		case R.id.radiobtn1:
			stateRadio.setTextColor(Color.WHITE);
			usageRadio.setTextColor(textClickColor);
			savingView.setVisibility(View.GONE);
			chargeScroll.setVisibility(View.VISIBLE);
			waveView.setProgress(BatteryState.getInstance().level);
			progressBar.setProgress(BatteryState.getInstance().level);
			break;
		case R.id.radiobtn2:
			usageRadio.setTextColor(Color.WHITE);
			stateRadio.setTextColor(textClickColor);
			savingView.setVisibility(View.VISIBLE);
			chargeScroll.setVisibility(View.GONE);
			// Each time the usage tab is selected, a new scan starts with its own loading dialog.
			new LoadAppsTask(this)
					.execute(new String[0]);
			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View rootView = layoutInflater.inflate(
				R.layout.activity_battery, container, false);
		// context is the host activity, and it must be set before the color lookups and the
		// adapter below use it.
		context = getActivity();
		this.textClickColor = getColor(R.color.parent_text_click);
		this.chargeRedColor = getColor(R.color.charge_red);
		this.themeGreenColor = getColor(R.color.theme_green);
		this.chargeYellowColor = getColor(R.color.charge_yellow);
		// Registered before the views exist; a refresh during inflation would reach null views.
		// Removed again in onDestroyView.
		PowerObserverService.addListener(this);
		this.appList = new ArrayList<PowerUsage>();
		this.radioGroup = ((RadioGroup) rootView.findViewById(R.id.radiogroup));
		this.stateRadio = ((RadioButton) rootView.findViewById(R.id.radiobtn1));
		this.usageRadio = ((RadioButton) rootView.findViewById(R.id.radiobtn2));
		this.chargeScroll = ((ScrollView) rootView
				.findViewById(R.id.charge_scrollview));
		this.waveView = ((CustomRoundWaveView) rootView
				.findViewById(R.id.waveView));
		this.waveText = ((TextView) rootView.findViewById(R.id.wavetext));
		this.chargeView = ((LinearLayout) rootView.findViewById(R.id.chargeView));
		this.progressBar = ((ProgressBar) rootView.findViewById(R.id.progressbar));
		this.temperatureView = ((TextView) rootView
				.findViewById(R.id.temperature));
		this.voltageView = ((TextView) rootView.findViewById(R.id.voltage));
		this.technologyView = ((TextView) rootView.findViewById(R.id.processes));
		this.healthView = ((TextView) rootView.findViewById(R.id.healthstate));
		this.savingView = ((LinearLayout) rootView.findViewById(R.id.savingView));
		this.savingType = ((ImageView) rootView.findViewById(R.id.saving_type));
		this.savingList = ((ListView) rootView.findViewById(R.id.saving_listview));
		this.savingType.setOnClickListener(new SavingToggleListener(this));
		this.stateRadio.setTextColor(Color.WHITE);
		this.usageRadio.setTextColor(this.textClickColor);
		// Tab switching is wired only after the default tab colors are set.
		this.radioGroup.setOnCheckedChangeListener(this);
		this.waveView.setColors(this.themeGreenColor, this.themeGreenColor);
		this.adapter = new PowerUsageAdapter(this.context,
				this.appList);
		this.savingList.setAdapter(this.adapter);
		// Draws the status tab once, so it shows the current state before the first refresh
		// arrives.
		this.updateBatteryView();
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Unregistering stops refresh from reaching the views of a destroyed layout.
		PowerObserverService.removeListener(this);
	}
}
