/*
 * Hosts a bottom bar of four tabs (save, state, mode, tools) and swaps the matching fragment into
 * a single content container. Each tab frame gets its own MainTabClickListener bound to this
 * activity. selectTab restyles the bar and hides every fragment that exists. It then creates the
 * chosen fragment on its first selection and only shows it after that, so each fragment is built
 * once and kept for the activity's life. onCreate selects tab 0 and asks AppFramework to load an
 * interstitial and a banner. Back presses go through AppFramework.showAd, and pause and resume are
 * reported to StatsAgent.
 */
package com.prisario.batterysaver.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.ads.AppFramework;
import com.prisario.batterysaver.activity.memory.BatteryInfoFragment;
import com.prisario.batterysaver.activity.memory.MemoryClearFragment;
import com.prisario.batterysaver.activity.memory.ModeFragment;
import com.prisario.batterysaver.activity.memory.PowerFragment;
import com.prisario.batterysaver.util.MyApplication;
import com.stats.agent.StatsAgent;

import powersaver.master.batterydoctor.R;

public class MainActivity extends Activity {
	/**
	 * Set in onCreate before selectTab(0), which begins every transaction from it.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Replaced with a new transaction on each selectTab call and committed before that call
	 * returns.
	 */
	private FragmentTransaction transaction;
	private LinearLayout saveFrame;
	private LinearLayout stateFrame;
	private LinearLayout modeFrame;
	private LinearLayout toolsFrame;
	private ImageView saveIcon;
	private ImageView stateIcon;
	private ImageView modeIcon;
	private ImageView toolsIcon;
	private TextView saveText;
	private TextView stateText;
	private TextView modeText;
	private TextView toolsText;
	/**
	 * The four tab fragments stay null until their tab is first selected; after that the same
	 * instance is hidden and shown again.
	 */
	private PowerFragment saveFragment;
	private BatteryInfoFragment stateFragment;
	private ModeFragment modeFragment;
	private MemoryClearFragment toolsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Paired with the removal in onDestroy, so the shared list holds this activity only while
		// it is alive.
		MyApplication.activities.add(this);
		fragmentManager = getFragmentManager();
		this.saveFrame = (LinearLayout) findViewById(R.id.frame_save);
		this.stateFrame = (LinearLayout) findViewById(R.id.frame_state);
		this.modeFrame = (LinearLayout) findViewById(R.id.frame_mode);
		this.toolsFrame = (LinearLayout) findViewById(R.id.frame_tools);

		this.saveIcon = (ImageView) findViewById(R.id.frame_save_image);
		this.stateIcon = (ImageView) findViewById(R.id.frame_state_image);
		this.modeIcon = (ImageView) findViewById(R.id.frame_mode_image);
		this.toolsIcon = (ImageView) findViewById(R.id.frame_tools_image);
		this.saveText = (TextView) findViewById(R.id.frame_save_text);
		this.stateText = (TextView) findViewById(R.id.frame_state_text);
		this.modeText = (TextView) findViewById(R.id.frame_mode_text);
		this.toolsText = (TextView) findViewById(R.id.frame_tools_text);

		// Each frame gets a separate listener instance built on this activity.
		this.saveFrame.setOnClickListener(new MainTabClickListener(this));
		this.stateFrame.setOnClickListener(new MainTabClickListener(this));
		this.modeFrame.setOnClickListener(new MainTabClickListener(this));
		this.toolsFrame.setOnClickListener(new MainTabClickListener(this));

		// Must run after every frame, icon and text field is assigned, because selectTab restyles
		// all of them.
		selectTab(0);

		AppFramework.getInstance().loadInterstitial(this);
		AppFramework.getInstance().showBannerInLayout(this);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; the press is handed to AppFramework.showAd together
		// with a MainExitTask built on this activity.
		AppFramework.getInstance().showAd(this,
				new MainExitTask(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	/**
	 * Selects the given tab, where 0 is save, 1 state, 2 mode and 3 tools. It first resets all four tab
	 * styles and hides every existing fragment. Then it highlights the chosen tab and adds or
	 * shows its fragment. Any other value leaves all tabs unhighlighted and every fragment hidden.
	 */
	final void selectTab(int tab) {
		// A fresh transaction gathers all hides, the add or show, and the back-stack entry into
		// one commit.
		transaction = fragmentManager.beginTransaction();

		this.saveFrame.setBackgroundColor(getResources().getColor(
				R.color.main_btn_defau));
		saveIcon.setImageResource(R.drawable.menu_icon_0_normal);
		saveText.setTextColor(getResources().getColor(
				R.color.fragment_tab_textcolor));

		this.stateFrame.setBackgroundColor(getResources().getColor(
				R.color.main_btn_defau));
		stateIcon.setImageResource(R.drawable.menu_icon_1_normal);
		stateText.setTextColor(getResources().getColor(
				R.color.fragment_tab_textcolor));

		this.modeFrame.setBackgroundColor(getResources().getColor(
				R.color.main_btn_defau));
		modeIcon.setImageResource(R.drawable.menu_icon_2_normal);
		modeText.setTextColor(getResources().getColor(
				R.color.fragment_tab_textcolor));

		this.toolsFrame.setBackgroundColor(getResources().getColor(
				R.color.main_btn_defau));

		toolsIcon.setImageResource(R.drawable.menu_icon_3_normal);
		toolsText.setTextColor(getResources().getColor(
				R.color.fragment_tab_textcolor));

		// A null fragment means its tab was never opened, so there is nothing to hide.
		if (this.saveFragment != null) {
			this.transaction.hide(this.saveFragment);
		}
		if (this.stateFragment != null) {

			this.transaction.hide(this.stateFragment);
		}
		if (this.modeFragment != null) {
			this.transaction.hide(this.modeFragment);
		}
		if (this.toolsFragment != null) {
			this.transaction.hide(this.toolsFragment);
		}

		switch (tab) {
		case 0:
			this.saveFrame.setBackgroundColor(getResources().getColor(
					R.color.main_btn_click));
			this.saveIcon.setImageResource(R.drawable.menu_icon_0_pressed);
			this.saveText.setTextColor(getResources().getColor(R.color.white));
			// On the first visit the fragment is added into frame_content, and the break skips
			// show, which is not needed for a newly added fragment. On later visits it is only
			// shown.
			if (this.saveFragment == null) {
				this.saveFragment = new PowerFragment();
				this.transaction.add(R.id.frame_content, this.saveFragment);
				break;
			}
			this.transaction.show(this.saveFragment);
			break;
		case 1:
			this.stateFrame.setBackgroundColor(getResources().getColor(
					R.color.main_btn_click));
			this.stateIcon.setImageResource(R.drawable.menu_icon_1_pressed);
			this.stateText.setTextColor(getResources().getColor(R.color.white));
			if (this.stateFragment == null) {
				this.stateFragment = new BatteryInfoFragment();
				this.transaction.add(R.id.frame_content, this.stateFragment);
				break;
			}
			this.transaction.show(this.stateFragment);
			break;
		case 2:
			this.modeFrame.setBackgroundColor(getResources().getColor(
					R.color.main_btn_click));
			this.modeIcon.setImageResource(R.drawable.menu_icon_2_pressed);
			this.modeText.setTextColor(getResources().getColor(R.color.white));
			if (this.modeFragment == null) {
				this.modeFragment = new ModeFragment();
				this.transaction.add(R.id.frame_content, this.modeFragment);
				break;
			}
			this.transaction.show(this.modeFragment);
			break;
		case 3:
			this.toolsFrame.setBackgroundColor(getResources().getColor(
					R.color.main_btn_click));
			this.toolsIcon.setImageResource(R.drawable.menu_icon_3_pressed);
			this.toolsText.setTextColor(getResources().getColor(R.color.white));
			if (this.toolsFragment == null) {
				this.toolsFragment = new MemoryClearFragment();
				this.transaction.add(R.id.frame_content, this.toolsFragment);
				break;
			}
			this.transaction.show(this.toolsFragment);
			break;
		// Any value other than 0 to 3 still commits the transaction, leaving every existing
		// fragment hidden.
		default:
			break;
		}
		// Every commit, including the tab 0 selection from onCreate, pushes an entry onto the back
		// stack.
		this.transaction.addToBackStack(null);
		this.transaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activities.remove(this);
	}
}
