/*
 * Shows a two-tab list of power-saving modes and timed schedules, where the checked radio button
 * decides which adapter fills the list and how clicks are handled. A tap on a mode opens its
 * details if that mode is current. Otherwise a dialog previews the mode's settings and an
 * estimated change in usable time, built from the battery level, the device's present settings and
 * the mode's values. A tap on a schedule toggles it and its alarms. A long press opens a small
 * menu for delete and, for modes at position 4 or later, rename. Both adapters are static, which
 * lets the separate listener classes refresh the list after they change the shared lists in
 * MyApplication.
 */
package com.prisario.batterysaver.activity.memory;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisario.batterysaver.activity.UpdateSaveElectricActivity;
import com.prisario.batterysaver.adapter.ModeAdapter;
import com.prisario.batterysaver.adapter.TimingAdapter;
import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.model.ScheduleInfo;
import com.prisario.batterysaver.util.AlarmScheduler;
import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.SystemSettings;
import com.prisario.batterysaver.util.ToastUtil;

import powersaver.master.batterydoctor.R;

/**
 * 省电模式与定时任务页面
 */

public final class ModeFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener {
    private ListView listView;
    /**
     * Static so the dialog and animation listeners can redraw the list they changed;
     * showCustomModes replaces it each time the modes tab is shown.
     */
    public static ModeAdapter modeAdapter;
    /**
     * Created anew each time the schedules tab is checked.
     */
    public static TimingAdapter timedAdapter;
    private View footView;
    /**
     * Set from getActivity() in onCreateView; the listeners read it, and ModeApplyListener and
     * RemoveAnimationListener cast it to MainActivity.
     */
    Context context;
    private RadioButton modeRadio;
    private RadioButton timedRadio;
    /**
     * Kept from onCreateView so the dialogs here and in the rename listener can inflate layouts
     * later.
     */
    LayoutInflater layoutInflater;
    /**
     * The checked tab's label uses selectedTextColor (white) and the other uses normalTextColor
     * from resources.
     */
    private int normalTextColor;
    private int selectedTextColor;
    private TextView footText;
    /**
     * Its checked id is the switch for click handling here, in the footer listener and in
     * RemoveAnimationListener.
     */
    RadioGroup modeGroup;

    /**
     * Each tab switch builds a new adapter over the current MyApplication list, so changes made
     * elsewhere show up; other ids are ignored.
     */
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.mode_radiobtn1:
                showCustomModes();
                break;
            case R.id.mode_radiobtn2:
                this.modeRadio.setTextColor(this.normalTextColor);
                this.timedRadio.setTextColor(this.selectedTextColor);

                this.footText.setText(context.getString(R.string.add_timed_task));
                ModeFragment.timedAdapter = new TimingAdapter(context, MyApplication.getSchedules());
                this.listView.setAdapter(ModeFragment.timedAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the views and colors, and registers this fragment as the tab, item and long-press
     * listener. It shows the modes tab first, and the footer, inflated without a parent, is added
     * after the adapter is set; taps on it go to ModeInfoClickListener.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_mode, viewGroup, false);
        this.layoutInflater = layoutInflater;
        this.context = getActivity();
        this.normalTextColor = this.context.getResources().getColor(R.color.parent_text_click);
        this.selectedTextColor = Color.WHITE;

        modeGroup = (RadioGroup) view.findViewById(R.id.mode_radiogroup);
        modeRadio = (RadioButton) view.findViewById(R.id.mode_radiobtn1);
        timedRadio = (RadioButton) view.findViewById(R.id.mode_radiobtn2);

        listView = (ListView) view.findViewById(R.id.mdoe_listview);
        footView = this.layoutInflater.inflate(R.layout.activity_footview, null);
        footText = (TextView) footView.findViewById(R.id.footview_name);

        modeGroup.setOnCheckedChangeListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        footView.setOnClickListener(new ModeInfoClickListener(this));

        showCustomModes();
        listView.addFooterView(footView);
        return view;
    }

    /**
     * Styles the modes tab as checked, labels the footer for adding a custom mode and loads a
     * fresh ModeAdapter over MyApplication.getModes(); runs at creation and whenever the modes tab
     * is checked.
     */
    private void showCustomModes() {
        this.modeRadio.setTextColor(this.selectedTextColor);
        this.timedRadio.setTextColor(this.normalTextColor);
        this.footText.setText(context.getString(R.string.add_custom_status));

        modeAdapter = new ModeAdapter(context, MyApplication.getModes());
        listView.setAdapter(modeAdapter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on the checked tab, so position indexes the modes list or the schedules list to
     * match whichever adapter that tab installed.
     */
    @SuppressLint("NewApi")
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.modeGroup.getCheckedRadioButtonId()) {
            case R.id.mode_radiobtn1:
                // The current mode opens its details; any other mode gets a preview with an
                // estimated change in usable time.
                if (MyApplication.getMode(position).isOpen()) {
                    Intent intent = new Intent();
                    intent.setClass(this.context, UpdateSaveElectricActivity.class);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_DARK);
                    View dialogView = this.layoutInflater.inflate(R.layout.activity_mode_dialog, null);
                    TextView title = (TextView) dialogView.findViewById(R.id.mode_title);
                    TextView brigh = (TextView) dialogView.findViewById(R.id.mode_brigh);
                    TextView locks = (TextView) dialogView.findViewById(R.id.mode_locks);
                    TextView gprs = (TextView) dialogView.findViewById(R.id.mode_gprs);
                    TextView wifi = (TextView) dialogView.findViewById(R.id.mode_wifi);
                    TextView bluet = (TextView) dialogView.findViewById(R.id.mode_bluet);
                    TextView sync = (TextView) dialogView.findViewById(R.id.mode_async);
                    TextView silent = (TextView) dialogView.findViewById(R.id.mode_silent);
                    TextView vibrate = (TextView) dialogView.findViewById(R.id.mode_vibrate);

                    LinearLayout brightRow = (LinearLayout) dialogView.findViewById(R.id.brigh_line);
                    LinearLayout lockRow = (LinearLayout) dialogView.findViewById(R.id.locks_line);
                    LinearLayout gprsRow = (LinearLayout) dialogView.findViewById(R.id.gprs_line);
                    LinearLayout wlanRow = (LinearLayout) dialogView.findViewById(R.id.wlan_line);
                    LinearLayout bluetoothRow = (LinearLayout) dialogView.findViewById(R.id.bluet_line);
                    LinearLayout syncRow = (LinearLayout) dialogView.findViewById(R.id.async_line);
                    Button cancelButton = (Button) dialogView.findViewById(R.id.mode_dialog_cancel);
                    Button checkButton = (Button) dialogView.findViewById(R.id.mode_dialog_confir);
                    // Index 0 is the title; indexes 1 to 8 are brightness, lock, data, Wi-Fi,
                    // Bluetooth, sync, silent and vibrate, which the estimate code below writes by
                    // number.
                    TextView[] textViews = {title, brigh, locks, gprs, wifi, bluet, sync, silent, vibrate};

                    boolean isSilentMode = false;
                    ModeConfig profile = MyApplication.getMode(position);
                    // Silent mode is recognised by its name equalling the localized silent_mode
                    // string. It hides six rows, and below it stops the data, Wi-Fi, Bluetooth and
                    // sync terms from counting, while the brightness, lock and ringer terms still
                    // apply.
                    if (profile.getModeName().equals(context.getString(R.string.silent_mode))) {
                        brightRow.setVisibility(View.GONE);
                        lockRow.setVisibility(View.GONE);
                        gprsRow.setVisibility(View.GONE);
                        wlanRow.setVisibility(View.GONE);
                        bluetoothRow.setVisibility(View.GONE);
                        syncRow.setVisibility(View.GONE);
                        isSilentMode = true;
                    }

                    String openText = this.context.getString(R.string.open);
                    String closeText = this.context.getString(R.string.close);
                    // Every term below is a fixed coefficient times this level, so the estimate
                    // scales with the charge left; at level 0 all terms are zero and the title
                    // shows the invariant text.
                    int level = BatteryState.getInstance().level;
                    // 可用时间的变化量（分钟）
                    float usableTimeChange = 0;

                    // 屏幕亮度
                    boolean autoBrightness = profile.isModeBrightness();
                    // Auto brightness gains 1.58 per level unit. A fixed brightness loses by band:
                    // 0-30 costs 0.31, 31-70 costs 0.73 and 71-100 costs 0.96, while values
                    // outside 0-100 add nothing. The device's current brightness is not consulted.
                    int brightness = profile.getBrightness();
                    if (autoBrightness) {
                        usableTimeChange += 1.58F * level;
                        textViews[1].setText(this.context.getString(R.string.auto));
                    } else {
                        if (brightness >= 0 && brightness <= 30) {
                            usableTimeChange -= 0.31F * level;
                        } else if (brightness > 30 && brightness <= 70) {
                            usableTimeChange -= 0.73F * level;
                        } else if (brightness > 70 && brightness <= 100) {
                            usableTimeChange -= 0.96F * level;
                        }
                        textViews[1].setText(new StringBuilder(String.valueOf(brightness)).append("%").toString());
                    }

                    // 锁屏
                    int lockTime = profile.getLockScreen();
                    // Lock times are in milliseconds, since the labels divide by 60000 for minutes
                    // and 1000 for seconds; the term weighs the mode's timeout against the
                    // device's, with 3 minutes as the dividing line.
                    int currentLockTime = SystemSettings.getScreenOffTimeout(context);
                    // Exactly 60000 ms gains 1.36 per level unit when the device now waits over 3
                    // minutes. Longer times up to 30 minutes lose 1.36 when it now waits under 3
                    // minutes, and times over 30 minutes add nothing.
                    if (lockTime >= 1 * 60 * 1000) {
                        if (lockTime > 0.5 * 60 * 1000 && lockTime <= 1 * 60 * 1000) {
                            if (currentLockTime > 3 * 60 * 1000) {
                                usableTimeChange += 1.36F * level;
                            }
                        } else if (lockTime > 1 * 60 * 1000 && lockTime <= 3 * 60 * 1000) {
                            if (currentLockTime < 3 * 60 * 1000) {
                                usableTimeChange -= 1.36F * level;
                            }
                        } else if (lockTime > 3 * 60 * 1000 && lockTime <= 10 * 60 * 1000) {
                            if (currentLockTime < 3 * 60 * 1000) {
                                usableTimeChange -= 1.36F * level;
                            }
                        } else if (lockTime > 10 * 60 * 1000 && lockTime <= 30 * 60 * 1000) {
                            if (currentLockTime < 3 * 60 * 1000) {
                                usableTimeChange -= 1.36F * level;
                            }
                        }
                        // Integer division gives whole minutes, so 90000 ms shows as 1.
                        textViews[2].setText(new StringBuilder(String.valueOf(lockTime / (1 * 60 * 1000))).append(this.context.getResources().getString(R.string.minutes)).toString());
                    } else {
                        // Both sub-minute cases give the same 1.36 gain when the device now waits
                        // over 3 minutes; the label shows whole seconds, so 15000 ms reads 15.
                        if (lockTime <= 0.25 * 60 * 1000) {
                            if (currentLockTime > 3 * 60 * 1000) {
                                usableTimeChange += 1.36F * level;
                            }
                        } else if (lockTime > 0.25 * 60 * 1000 && lockTime < 1 * 60 * 1000) {
                            if (currentLockTime > 3 * 60 * 1000) {
                                usableTimeChange += 1.36F * level;
                            }
                        }
                        textViews[2].setText(new StringBuilder(String.valueOf(lockTime / 1000)).append(this.context.getResources().getString(R.string.seconds)).toString());
                    }

                    // 移动数据
                    boolean isMobileDataEnabled = SystemSettings.isMobileDataEnabled(this.context);
                    // The four switch terms share one pattern: turning a feature on costs its
                    // coefficient, turning it off gains it, and matching the present state adds
                    // nothing, while the label shows the mode's value either way. Data uses 2.27,
                    // Wi-Fi 1.4, Bluetooth 0.78 and sync 1.9 per level unit.
                    if (profile.isMobileGprs()) {
                        if (isMobileDataEnabled != true && !isSilentMode) {
                            usableTimeChange -= 2.27F * level;
                        }
                        textViews[3].setText(openText);
                    } else {
                        if (isMobileDataEnabled == true && !isSilentMode) {
                            usableTimeChange += 2.27F * level;
                        }
                        textViews[3].setText(closeText);
                    }

                    // WIFI
                    boolean wifiEnabled = SystemSettings.isWifiEnabled(this.context);
                    if (profile.isWifi()) {
                        if (wifiEnabled != true && !isSilentMode) {
                            usableTimeChange -= 1.4F * level;
                        }
                        textViews[4].setText(openText);
                    } else {
                        if (wifiEnabled == true && !isSilentMode) {
                            usableTimeChange += 1.4F * level;
                        }
                        textViews[4].setText(closeText);
                    }


                    // 蓝牙
                    boolean bluetoothEnabled = SystemSettings.isBluetoothEnabled();
                    if (profile.isBluetooth()) {
                        if (bluetoothEnabled != true && !isSilentMode) {
                            usableTimeChange -= 0.78F * level;
                        }
                        textViews[5].setText(openText);
                    } else {
                        if (bluetoothEnabled == true && !isSilentMode) {
                            usableTimeChange += 0.78F * level;
                        }
                        textViews[5].setText(closeText);
                    }

                    // 同步
                    boolean syncEnabled = SystemSettings.isAutoSync();
                    if (profile.isSynchronization()) {
                        if (!syncEnabled && !isSilentMode) {
                            usableTimeChange -= 1.9F * level;
                        }
                        textViews[6].setText(openText);
                    } else {
                        if (syncEnabled && !isSilentMode) {
                            usableTimeChange += 1.9F * level;
                        }
                        textViews[6].setText(closeText);
                    }

                    // 静音
                    int ringerMode = profile.getMuteVibr();
                    // Compared against the device's present ringer mode, so a mode that keeps the
                    // current ringer mode leaves this term at zero.
                    int currentRingerMode = SystemSettings.getRingerMode(this.context);
                    // Ringer modes silent, vibrate and normal are compared as ordered steps. Each
                    // step toward silent adds 0.8 times the factor, each step away subtracts it.
                    if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                            usableTimeChange += 0.8F * level;
                        } else if (currentRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                            usableTimeChange += 1.6F * level;
                        }
                        // The two labels are the silent and vibrate rows; normal shows both as
                        // off.
                        textViews[7].setText(openText);
                        textViews[8].setText(closeText);
                    } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                        if (currentRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                            usableTimeChange += 0.8F * level;
                        } else if (currentRingerMode == AudioManager.RINGER_MODE_SILENT) {
                            usableTimeChange -= 0.8F * level;
                        }
                        textViews[7].setText(closeText);
                        textViews[8].setText(openText);
                    } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        if (currentRingerMode == AudioManager.RINGER_MODE_SILENT) {
                            usableTimeChange -= 1.6F * level;
                        } else if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                            usableTimeChange -= 0.8F * level;
                        }
                        textViews[7].setText(closeText);
                        textViews[8].setText(closeText);
                    }

                    // 预估可用时间
                    // Casting truncates toward zero, so hours and minutes share the sign. For
                    // example, -75 gives -1 hour and -15 minutes.
                    int hour = (int) (usableTimeChange / 60.0F);
                    // Float remainder keeps the sign of usableTimeChange; a fraction under one minute
                    // truncates to 0.
                    int minutes = (int) (usableTimeChange % 60.0F);
                    // Builds signed hours then minutes, with only the leading part carrying the
                    // sign. For example, 149 gives +2 hours 29 minutes, 120 gives +2 hours with no
                    // minutes, 20 gives +20 minutes, -20 gives -20 minutes and -90 gives -1 hours
                    // 30 minutes; zero in both shows the invariant text.
                    String changeText = "";
                    String minutesText = "";

                    if (hour > 0) {
                        changeText = changeText + "+" + hour + context.getString(R.string.hours);
                    } else if (hour < 0) {
                        changeText = changeText + hour + context.getString(R.string.hours);
                    }
                    if (minutes > 0) {
                        if (hour == 0) {
                            minutesText = minutesText + "+" + minutes + context.getString(R.string.minutes);
                        } else {
                            minutesText = minutesText + minutes + context.getString(R.string.minutes);
                        }
                    } else if (minutes < 0) {
                        if (hour < 0) {
                            minutesText = minutesText + Math.abs(minutes) + context.getString(R.string.minutes);
                        } else {
                            minutesText = minutesText + minutes + context.getString(R.string.minutes);
                        }
                    } else if (minutes == 0) {
                        if (hour == 0) {
                            minutesText = minutesText + context.getString(R.string.invariant);
                        }
                    }
                    changeText = changeText + minutesText;

                    textViews[0].setText(AppUtils.highlightNumbers(context.getString(R.string.usable_time) + changeText));

                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // The buttons are wired after show(). Both listeners hold the dialog so they
                    // can close it, and the confirm listener keeps the position so it applies this
                    // same mode.
                    cancelButton.setOnClickListener(new DialogCancelListener(this, alertDialog));
                    checkButton.setOnClickListener(new ModeApplyListener(this, position, alertDialog));
                }
                break;
            case R.id.mode_radiobtn2:
                // Turning a schedule off cancels its alarms. Turning it on first checks for
                // overlap with other schedules; on overlap it shows a toast and breaks before
                // saving, so nothing changes. Each successful toggle is saved and the list
                // redrawn.
                ScheduleInfo info = MyApplication.getSchedule(position);
                if (info.isOpen()) {
                    info.setOpen(false);
                    AlarmScheduler.getInstance().cancelAlarms(position);
                } else {
                    if (MyApplication.hasOverlappingSchedule(info)) {
                        ToastUtil.showToast(context, this.context.getString(R.string.task_repeat));
                        break;
                    } else {
                        info.setOpen(true);
                        AlarmScheduler.getInstance().scheduleAlarm(true, position);
                    }
                }
                // The whole schedules list is saved, not just the toggled entry, and then redrawn
                // through the static timing adapter.
                AppUtils.saveTimings(context, MyApplication.getSchedules());
                ModeFragment.timedAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds a menu dialog from the shared pseudo-menu layout, relabels three of its entries as
     * delete, rename and cancel, and hides the fourth. It returns true on every path, so the long
     * press is consumed and no item click follows.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_DARK);
        View menuView = layoutInflater.inflate(R.layout.activity_pseudo_menu, null);
        TextView delete = (TextView) menuView.findViewById(R.id.end_proce);
        TextView rename = (TextView) menuView.findViewById(R.id.show_info);
        TextView close = (TextView) menuView.findViewById(R.id.activate_proce);
        menuView.findViewById(R.id.uninstall_app).setVisibility(View.GONE);

        delete.setText(this.context.getString(R.string.del));
        rename.setText(this.context.getString(R.string.rename));
        close.setText(this.context.getString(R.string.cancel));
        switch (modeGroup.getCheckedRadioButtonId()) {
            case R.id.mode_radiobtn1:
                // Modes at positions 0 to 3 get no menu at all; returning here skips building the
                // dialog.
                if (position >= 4) {
                    rename.setVisibility(View.VISIBLE);
                } else {
                    return true;
                }
                break;
            case R.id.mode_radiobtn2:
                // Schedules have no rename, so only delete and cancel are offered.
                rename.setVisibility(View.GONE);
                break;
        }

        builder.setView(menuView);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The delete listener gets the long-pressed row view, which it collapses before the item
        // is removed.
        delete.setOnClickListener(new ModeRemoveListener(this, dialog, position, view));
        rename.setOnClickListener(new ModeRenameListener(this, dialog, position));
        close.setOnClickListener(new PseudoMenuCloseListener(this, dialog));
        return true;
    }
}
