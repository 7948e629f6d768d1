/*
 * Shows the result screen after an optimization: a layer image scales in over one second, and the
 * time and ok texts are queued to scale in afterwards through animateLastView. onCreate fills the
 * time text in one of two ways. When the intent's "type" extra is false, it shows the
 * optimized-state string in green. When it is true, it shows the extend-time string built from
 * AppUtils, with its numbers highlighted. A banner from AppFramework is placed under the texts
 * when one exists. The activity adds itself to MyApplication.activities in onCreate and removes
 * itself in onDestroy.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.prisario.ads.AppFramework;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import powersaver.master.batterydoctor.R;

public class CaleanOkActivity extends Activity {

	private ImageView layerImage;
	private TextView okText, timeText,advText;
	/**
	 * Views waiting to be scaled in, read from the end. onCreate adds timeText and then okText, so
	 * okText is the last element and timeText is reached only after okText leaves the list.
	 */
	List<View> animatedViews = new ArrayList<View>();
	private LinearLayout advLayout;

	// Scales in the last view still left in animatedViews
	final void animateLastView() {
		// Scales from 0 to full size around the view's centre. Fill-after keeps the view at full
		// size once the 300 ms run ends instead of snapping back to scale 0.
		ScaleAnimation animation = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		animation.setFillAfter(true);
		animation.setDuration(300);
		animation.setRepeatCount(0);

		animation.setAnimationListener(new CaleanOkStepAnimationListener(this));
		// On an empty list nothing is shown or started, so the step listener attached above never
		// fires.
		if (animatedViews.size() > 0) {
			animatedViews.get(animatedViews.size() - 1)
					.setVisibility(View.VISIBLE);
			animatedViews.get(animatedViews.size() - 1)
					.startAnimation(animation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calean_ok);
		MyApplication.activities.add(this);
		((Button)findViewById(R.id.clean_back)).setOnClickListener(new CaleanOkFinishListener(this));

		layerImage =  (ImageView) findViewById(R.id.one_layer);
		okText =  (TextView) findViewById(R.id.text_ok);
		timeText =  (TextView) findViewById(R.id.text_time);

		advLayout = (LinearLayout) findViewById(R.id.clean_adv_layout);
		advText = (TextView) findViewById(R.id.clean_adv_text);
		// Defaults to the optimized-state text when there is no intent or the "type" extra is
		// missing.
		boolean isSaved = false;
		Intent intent = getIntent();
		if (intent != null) {
			isSaved = intent.getBooleanExtra("type", false);
		}
		if (!isSaved) {
			String stateText = getString(R.string.optimized_battery_state);
			SpannableStringBuilder builder = new SpannableStringBuilder(stateText);
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
			// The span covers the whole string, and the inclusive end makes any text inserted at
			// the end turn green too.
			builder.setSpan(greenSpan, 0, stateText.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			timeText.setText(builder);
		} else {
			// The extend value is formatted by AppUtils, dropped into the extend_time string
			// resource, and then its numbers are highlighted.
			float extendMinutes = AppUtils.getExtendTime(getApplicationContext());
			String durationText = AppUtils.formatDuration(this, extendMinutes);
			String extendText = getString(R.string.extend_time, durationText);
			timeText.setText(AppUtils.highlightNumbersSized(this, extendText));
		}

		animatedViews.add(timeText);
		animatedViews.add(okText);

		// A null banner hides both the caption and its container, so no empty ad area is left on
		// screen.
		AdView adView = AppFramework.getInstance().getBannerView();
		if (adView != null) {
			advLayout.addView(adView);
			advText.setVisibility(LinearLayout.VISIBLE);
			advLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			advText.setVisibility(LinearLayout.GONE);
			advLayout.setVisibility(LinearLayout.GONE);
		}

		ScaleAnimation animation = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		animation.setFillAfter(true);
		animation.setDuration(1000);
		animation.setRepeatCount(0);

		// The end listener is set before the animation starts so it receives the end of this
		// one-second run.
		animation.setAnimationListener(new CaleanOkAnimationEndListener(this));
		layerImage.setVisibility(View.VISIBLE);
		layerImage.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activities.remove(this);
	}
}
