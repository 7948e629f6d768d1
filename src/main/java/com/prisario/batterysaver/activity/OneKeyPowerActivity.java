/*
 * Runs a one-tap power-saving screen. It lists apps in a grid of five icons per row, and its
 * saving button starts the power-save timer and its alarm, kills background apps and animates the
 * grid away. onCreate binds the views, shows scanning placeholders and starts an OneKeyPowerTask
 * given this activity. newRow and addAppIcon build rows inside appLayout. animateOut slides out
 * the last row and gives its final animation to OneKeyPowerRemoveListener, or slides out the whole
 * layout once no rows remain. Listener objects given this activity carry each animation step on,
 * and the activity stays in MyApplication.activities from onCreate until onDestroy.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisario.batterysaver.activity.custom.CustomImageIcon;
import com.prisario.batterysaver.battery.PowerUsage;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.PowerSaveTimer;
import com.prisario.batterysaver.util.SavingPowerAlarm;

import java.util.List;

import powersaver.master.batterydoctor.R;

public class OneKeyPowerActivity extends Activity implements View.OnClickListener{

	ImageView scanBackground;
	ImageView scanBand;
	TextView batteryText;
	TextView hourMinText;
	TextView countText;
	Context context;
	/**
	 * Width in pixels of one icon cell. It is computed on the first addAppIcon call and reused
	 * afterwards; 0 means it has not been computed yet.
	 */
	int iconSize;
	/**
	 * Passed unchanged to PowerSaveTimer.startSaving when saving starts; it stays 0 unless other
	 * code assigns it.
	 */
	float extendTime;
	LinearLayout downLayout;
	ScrollView scrollView;
	List<PowerUsage> apps;

	int step = 0;
	Animation rotateAnimation;
	LinearLayout appLayout;
	int columnCount = 5; // number of apps per row

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onekey_power);
		// Registers in the shared MyApplication.activities list; onDestroy removes it again.
		MyApplication.activities.add(this);
		context = getApplicationContext();

		// The rotate animation gets a linear interpolator so the spin runs at a constant speed
		// rather than easing in and out.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// 这里使用线性插值器
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearInterpolator);

		((Button)findViewById(R.id.power_back)).setOnClickListener(this);
		((Button)findViewById(R.id.power_saving)).setOnClickListener(this);
		scanBackground = (ImageView) findViewById(R.id.scan_background);
		scanBand = (ImageView) findViewById(R.id.scan_band);
		batteryText = (TextView) findViewById(R.id.text_battery);
		hourMinText = (TextView) findViewById(R.id.text_hour_min);
		countText = (TextView) findViewById(R.id.text_count);
		appLayout = (LinearLayout) findViewById(R.id.app_layout);
		downLayout = (LinearLayout) findViewById(R.id.down_layout);
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		// The placeholders are set before the task starts, so the screen shows text while the scan
		// runs.
		batteryText.setText(getString(R.string.scanning));
		countText.setText("...");
		OneKeyPowerTask task = new OneKeyPowerTask(this);
		task.execute();
	}

	// create new row, and add it to appLayout
	final LinearLayout newRow() {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// appLayout is made visible each time a row is added, so an empty grid can stay hidden.
		appLayout.setVisibility(View.VISIBLE);
		appLayout.addView(row);
		return row;
	}

	// add an app icon to the last row, starting a new row when it is full
	final void addAppIcon(PowerUsage app) {
		int childCount = appLayout.getChildCount();
		LinearLayout row;
		// With no rows yet, a first row is created; otherwise the last row is reused until it
		// holds columnCount icons. For example, the sixth icon finds five children in the last row
		// and opens a second row.
		if (childCount == 0) {
			row = newRow();
		} else {
			LinearLayout lastRow = (LinearLayout) appLayout.getChildAt(childCount - 1);
			row = lastRow.getChildCount() == columnCount ? newRow() : lastRow;
		}
		Drawable drawable = app.getIcon();
		CustomImageIcon icon = new CustomImageIcon(this);
		icon.setImageDrawable(drawable);
		int padding = (int) getResources().getDimension(R.dimen.app_padding);
		icon.setPadding(padding, padding, padding, padding);
		// The inner width of appLayout is split into columnCount cells. For example, 1080 px with
		// 40 px padding on each side gives (1080 - 80) / 5 = 200 px. This relies on appLayout
		// being laid out already, since getWidth returns 0 before that.
		if (iconSize == 0) {
			iconSize = (appLayout.getWidth() - appLayout.getPaddingLeft()
					- appLayout.getPaddingRight()) / columnCount;
		}
		icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, 1));
		// Each icon grows from zero to full size around its centre over 300 ms, and fillAfter
		// keeps it at full scale. OneKeyPowerAnimationListener is told when it ends.
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new OneKeyPowerAnimationListener(this));
		animation.setFillAfter(true);
		icon.startAnimation(animation);
		row.addView(icon);
	}

	// slide out the apps of the last row, or the whole layout when it is empty
	final void animateOut() {
		// Only the last row is animated on each call, and only that row's last child gets the
		// OneKeyPowerRemoveListener.
		if (appLayout.getChildCount() > 0) {
			LinearLayout row = (LinearLayout) appLayout.getChildAt(appLayout
					.getChildCount() - 1);
			if (row.getChildCount() > 0)
				for (int i = 0; i < row.getChildCount(); i++) {
					Animation animation = AnimationUtils.loadAnimation(this,
							R.anim.left_out);
					row.getChildAt(i).startAnimation(animation);
					// listener, when last child item completes animation
					if (i == row.getChildCount() - 1)
						animation.setAnimationListener(new OneKeyPowerRemoveListener(this));
				}
		} else if (appLayout.getChildCount() == 0) {
			// With no rows left, the whole appLayout moves left by the screen width over 600 ms,
			// which takes it fully off screen. OneKeyPowerEndListener receives the end of that
			// move.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;

			TranslateAnimation animation = new TranslateAnimation(0, -screenWidth, 0,
					0);
			animation.setDuration(600);
			animation.setRepeatCount(0);
			animation.setFillAfter(true);
			animation.setAnimationListener(new OneKeyPowerEndListener(this));
			appLayout.startAnimation(animation);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.power_back:
			finish();
			break;

		// The timer starts and the alarm is scheduled before background apps are killed; the exit
		// animation runs last.
		case R.id.power_saving:
			// 开始节电计时器
			PowerSaveTimer.getInstance().startSaving(extendTime);
			SavingPowerAlarm.getInstance().schedule();
			// 一键杀死后台应用
			AppUtils.killBackgroundApps(this);

			// view动画效果
			animateOut();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the activity here keeps the shared list from holding destroyed activities.
		MyApplication.activities.remove(this);
	}
}
