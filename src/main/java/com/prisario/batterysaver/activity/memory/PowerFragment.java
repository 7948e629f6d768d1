/*
 * Shows the battery screen: a round charge gauge, a predicted remaining time, estimated durations
 * per activity, and a two-page pager of ten quick-toggle buttons. onCreateView builds the views
 * and registers the fragment as a Refreshable with PowerObserverService. It also registers an
 * app-wall receiver and a network receiver, whose ToggleStateListener updates toggle icons. The
 * package-private fields context, buttons, dots and currentPage are shared with
 * ButtonClickListener, ToggleStateListener and PagerChangeListener, which address buttons by their
 * add order. Displayed values are read from BatteryState, SystemSettings and a small preferences
 * file on each update rather than cached in fields.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.appwall.AppWallReceiver;
import com.prisario.appwall.AppWallView;
import com.prisario.batterysaver.activity.CaleanOkActivity;
import com.prisario.batterysaver.activity.OneKeyPowerActivity;
import com.prisario.batterysaver.activity.SettingsActivity;
import com.prisario.batterysaver.activity.custom.CustomRoundProgressBar;
import com.prisario.batterysaver.adapter.ViewPagerAdapter;
import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.service.NetworkConnectChangedReceiver;
import com.prisario.batterysaver.service.PowerObserverService;
import com.prisario.batterysaver.service.Refreshable;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.PowerSaveTimer;
import com.prisario.batterysaver.util.SavingPowerAlarm;
import com.prisario.batterysaver.util.SystemSettings;
import com.prisario.batterysaver.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import powersaver.master.batterydoctor.R;

public final class PowerFragment extends Fragment implements View.OnClickListener, Refreshable {
    private static String TAG = "PowerFragment";
    /**
     * Set to the hosting activity in onCreateView. The listeners use it for SystemSettings calls
     * and toasts.
     */
    Context context;
    private LayoutInflater inflater;
    private CustomRoundProgressBar progressBar;
    private TextView consumesText;
    private TextView predictTimeText;
    private TextView runningTimeText;
    private TextView callsTimeText;
    private TextView videoTimeText;
    private TextView musicTimeText;
    private TextView internetTimeText;
    private TextView standbyTimeText;
    private ViewPager viewPager;
    private List<View> pageViews;
    /**
     * Index i holds button img0(i+1): page one holds indices 0–4 and page two holds 5–9. Every
     * listener and updateStatusIcons address icons by these indices.
     */
    List<ImageButton> buttons;
    /**
     * One indicator per pager page. round_normal marks the current page and round_pressed marks
     * the others.
     */
    ImageView[] dots;
    private LinearLayout dotsLayout;
    private ViewPagerAdapter pagerAdapter;
    private AppWallReceiver appWallReceiver;
    private NetworkConnectChangedReceiver networkReceiver;
    int currentPage = 0;

    /**
     * Resolves the string resource through the fragment's context and passes it to ToastUtil.
     */
    final void showToast(int resId) {
        ToastUtil.showToast(this.context, this.context.getString(resId));
    }

    /**
     * Adds one 8×8-pixel indicator per page, all set to round_pressed, then marks
     * dots[currentPage] as round_normal and moves the pager there. The indicators are read back by
     * child index, so dotsLayout must start with no other children. pageViews and the pager
     * adapter must already be set.
     */
    private void initDots() {
        int i;
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(8, 8);
        dotParams.setMargins(5, 0, 5, 5);
        for (i = 0; i < pageViews.size(); i++) {
            ImageView dot = new ImageView(context.getApplicationContext());
            dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dot.setLayoutParams(dotParams);
            dot.setBackgroundResource(R.drawable.round_pressed);
            dotsLayout.addView(dot);
        }
        dots = new ImageView[pageViews.size()];
        for (i = 0; i < dots.length; i++) {
            dots[i] = (ImageView) dotsLayout.getChildAt(i);
        }
        dots[currentPage].setBackgroundResource(R.drawable.round_normal);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Each estimate is the battery level times a fixed factor, passed as a float to
     * AppUtils.formatDuration. For example, level 50 gives 1110 for running, 130 for calls and
     * 2815 for standby.
     */
    private void updateTimeTexts() {
        int batteryLevel = BatteryState.getInstance().level;
        runningTimeText.setText(AppUtils.formatDuration(context, (float) (22.2 * batteryLevel)));
        callsTimeText.setText(AppUtils.formatDuration(context, (float) (2.6 * batteryLevel)));
        videoTimeText.setText(AppUtils.formatDuration(context, (float) (2.3 * batteryLevel)));
        musicTimeText.setText(AppUtils.formatDuration(context, (float) (4.5 * batteryLevel)));
        internetTimeText.setText(AppUtils.formatDuration(context, (float) (3 * batteryLevel)));
        standbyTimeText.setText(AppUtils.formatDuration(context, (float) (56.3 * batteryLevel)));
    }

    /**
     * Redraws the gauge colour and level, decides whether to show the consumption hint, sets the
     * predicted time, and picks icons for brightness, mobile data, rotation and screen timeout
     * from the current system settings.
     */
    private void updateStatusIcons() {
        int batteryLevel = BatteryState.getInstance().level;
        int progressColor = R.color.theme_green;
        // Level 10 draws red, 25 draws yellow, and 31 or more draws green.
        if (batteryLevel <= 15) {
            progressColor = R.color.charge_red;
        } else if (batteryLevel > 15 && batteryLevel <= 30) {
            progressColor = R.color.charge_yellow;
        }
        progressBar.setProgressColor(context.getResources().getColor(progressColor));
        progressBar.setProgress(batteryLevel);
        SavingPowerAlarm.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The zone is set after the millis, so the day, hour and minute read below are computed in
        // GMT+8 whatever the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        int minuteOfDay = (nowHour * 60) + nowMinute;
        boolean shouldShow;
        int savingDay;
        int savingMinute;
        String[] parts;
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("consumes_time",
                Context.MODE_PRIVATE);
        // Stored as "day#minuteOfDay"; the hint shows again once that moment has passed
        String consumesString = sharedPreferences.getString("consumes", null);
        // An absent or empty value shows the hint. A value without '#', or with non-numeric parts,
        // makes the index access or parseInt throw.
        if (consumesString == null || consumesString.equals("")) {
            shouldShow = true;
        } else {
            parts = consumesString.split("#");
            savingDay = Integer.parseInt(parts[0]);
            savingMinute = Integer.parseInt(parts[1]);
            // On the same day, for example saved "12#600": at minute 590 the hint stays hidden,
            // and from minute 601 it shows.
            if (day == savingDay) {
                if (minuteOfDay > savingMinute) {
                    shouldShow = true;
                } else {
                    shouldShow = false;
                }
            } else if (1440 + minuteOfDay > savingMinute) {
                shouldShow = true;
            } else {
                shouldShow = false;
            }
        }
        if (shouldShow) {
            consumesText.setVisibility(View.VISIBLE);
        } else {
            consumesText.setVisibility(View.GONE);
        }
        // The remaining time from BatteryState is formatted, placed into the predict_usable
        // string, and passed through AppUtils.highlightNumbersSized.
        predictTimeText.setText(AppUtils.highlightNumbersSized(context,
                context.getString(R.string
                        .predict_usable,  AppUtils.formatDuration(context, BatteryState.getInstance().remainingTime))));
        // Uses the same bands that ButtonClickListener cycles through. In manual mode, a negative
        // brightness matches no band and leaves the icon as it was.
        int brightnessMode = SystemSettings.getBrightnessMode(this.context);
        int brightness = SystemSettings.getBrightness(this.context);
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            buttons.get(1).setImageResource(R.drawable.screen_auto);
        } else if (brightness >= 0 && brightness <= 85) {
            buttons.get(1).setImageResource(R.drawable.screen_low);
        } else if (brightness > 85 && brightness <= 170) {
            buttons.get(1).setImageResource(R.drawable.screen_mid);
        } else if (brightness > 170) {
            buttons.get(1).setImageResource(R.drawable.screen_high);
        }
        if (SystemSettings.isMobileDataEnabled(this.context)) {
            buttons.get(2).setImageResource(R.drawable.on_gprs);
        } else {
            buttons.get(2).setImageResource(R.drawable.off_gprs);
        }
        if (SystemSettings.isAutoRotationEnabled(this.context)) {
            buttons.get(7).setImageResource(R.drawable.on_rotate);
        } else {
            buttons.get(7).setImageResource(R.drawable.off_rotate);
        }
        // From 60000 up, values map to 1, 3, 5, 10 or 30 minutes by upper bound. Values above
        // 1800000, and values from 30001 to 59999, match no branch and keep the old icon.
        int screenTime = SystemSettings.getScreenOffTimeout(this.context);
        if (screenTime >= 60000) {
            if (screenTime > 30000 && screenTime <= 60000) {
                buttons.get(8).setImageResource(R.drawable.lock_screen_1m);
            } else if (screenTime > 60000 && screenTime <= 180000) {
                buttons.get(8).setImageResource(R.drawable.lock_screen_3m);
            } else if (screenTime > 180000 && screenTime <= 300000) {
                buttons.get(8).setImageResource(R.drawable.lock_screen_5m);
            } else if (screenTime > 300000 && screenTime <= 600000) {
                buttons.get(8).setImageResource(R.drawable.lock_screen_10m);
            } else if (screenTime > 600000 && screenTime <= 1800000) {
                buttons.get(8).setImageResource(R.drawable.lock_screen_30m);
            }
        } else if (screenTime <= 15000) {
            buttons.get(8).setImageResource(R.drawable.lock_screen_15s);
        } else if (screenTime > 15000 && screenTime <= 30000) {
            buttons.get(8).setImageResource(R.drawable.lock_screen_30s);
        }
    }

    /**
     * Refreshable callback, active between addListener in onCreateView and removeListener in
     * onDestroyView. It redraws everything from the current BatteryState and SystemSettings.
     */
    @Override
    public final void refresh() {
        progressBar.setProgress(BatteryState.getInstance().level);
        updateStatusIcons();
        updateTimeTexts();
    }

    /**
     * Only the settings and saving buttons use this listener. Any showing toast is cancelled
     * before the next activity starts.
     */
    @Override
    public final void onClick(View view) {
        ToastUtil.cancel();
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.settings:
                intent.setClass(this.context, SettingsActivity.class);
                break;
            case R.id.saving:
                PowerSaveTimer.getInstance();
                // Once the saving window is over, the one-key saving screen opens. Otherwise
                // CaleanOkActivity opens with the extra "type" set to false.
                if (PowerSaveTimer.isSavingWindowOver(context)) {
                    intent.setClass(this.context, OneKeyPowerActivity.class);
                } else {
                    intent.setClass(this.context, CaleanOkActivity.class);
                    intent.putExtra("type", false);
                }
                break;
        }
        startActivity(intent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_power, container, false);
        this.inflater = inflater;
        // context must be set before the receivers, listeners and update calls below, since all of
        // them use it.
        this.context = getActivity();
        // Registered on every view creation and removed in onDestroyView.
        PowerObserverService.addListener(this);
        Button settingBtn = (Button) root.findViewById(R.id.settings);
        settingBtn.setOnClickListener(this);
        Button savingBtn = (Button) root.findViewById(R.id.saving);
        savingBtn.setOnClickListener(this);
        progressBar = (CustomRoundProgressBar) root.findViewById(R.id.progress);
        progressBar.enableLabel();
        progressBar.setShowBackground(false);
        consumesText = (TextView) root.findViewById(R.id.main_consumes);
        predictTimeText = (TextView) root.findViewById(R.id.predict_time);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) root.findViewById(R.id.pager_down);
        runningTimeText = (TextView) root.findViewById(R.id.running_time);
        callsTimeText = (TextView) root.findViewById(R.id.calls_time);
        videoTimeText = (TextView) root.findViewById(R.id.video_time);
        musicTimeText = (TextView) root.findViewById(R.id.music_time);
        internetTimeText = (TextView) root.findViewById(R.id.internet_time);
        standbyTimeText = (TextView) root.findViewById(R.id.standby_time);
        AppWallView appWallView = (AppWallView)root.findViewById(R.id.app_wall);
        // The listener forwards app-wall events to the view in this layout.
        appWallReceiver = new AppWallReceiver(new
                AppWallListener(this, appWallView));
        appWallReceiver.register(context);
        // Both receivers are unregistered in onDestroy rather than onDestroyView.
        networkReceiver = new NetworkConnectChangedReceiver();
        networkReceiver.register(context);
        networkReceiver.setListener(new ToggleStateListener(this));
        pageViews = new ArrayList<>();
        buttons = new ArrayList<>();
        // The pages are inflated without a parent and handed to ViewPagerAdapter below.
        View pageOne = inflater.inflate(R.layout.activity_vp_one, null);
        View pageTwo = inflater.inflate(R.layout.activity_vp_two, null);
        // The add order fixes the indices that every listener uses, so it must stay img01 through
        // img10.
        buttons.add((ImageButton) pageOne.findViewById(R.id.img01));
        buttons.add((ImageButton) pageOne.findViewById(R.id.img02));
        buttons.add((ImageButton) pageOne.findViewById(R.id.img03));
        buttons.add((ImageButton) pageOne.findViewById(R.id.img04));
        buttons.add((ImageButton) pageOne.findViewById(R.id.img05));
        buttons.add((ImageButton) pageTwo.findViewById(R.id.img06));
        buttons.add((ImageButton) pageTwo.findViewById(R.id.img07));
        buttons.add((ImageButton) pageTwo.findViewById(R.id.img08));
        buttons.add((ImageButton) pageTwo.findViewById(R.id.img09));
        buttons.add((ImageButton) pageTwo.findViewById(R.id.img10));
        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        for (int i = 0; i < buttons.size(); i++) {
            ImageButton btn = buttons.get(i);
            // Each button gets its own listener, and all of them share this fragment's fields.
            btn.setOnClickListener(new ButtonClickListener(this));
        }
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PagerChangeListener(this));
        // initDots needs the adapter set first, and updateStatusIcons needs the buttons list
        // filled.
        initDots();
        updateStatusIcons();
        updateTimeTexts();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in onCreateView, so refresh never touches views that have been
        // destroyed.
        PowerObserverService.removeListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before onCreateView ever ran.
        if (appWallReceiver != null) {
            appWallReceiver.unregister(context);
        }
        if (networkReceiver != null) {
            networkReceiver.unregister(context);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (hidden) {
            ToastUtil.cancel();
        }
    }
}
