package com.prisario.batterysaver.activity.custom;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.batterysaver.battery.model.BatteryState;
import com.prisario.batterysaver.util.AppUtils;

/**
 * Floating window with the battery level, shown over other apps while the service runs. It is
 * started and stopped by the settings switch and started at launch when the stored setting is on.
 */
public class FloatWindowService extends Service {
    private WindowManager windowManager;
    TextView floatView;
    /**
     * Created with the service, so onDestroy() unregisters the same instance that onCreate()
     * registered.
     */
    private final FloatLevelReceiver levelReceiver = new FloatLevelReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding gets no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = new TextView(this);
        int padding = AppUtils.dpToPx(this, 6.0F);
        floatView.setPadding(padding, padding, padding, padding);
        floatView.setTextColor(Color.WHITE);
        // Alpha 0xAA is 170 of 255, so the dark background is about two-thirds opaque.
        floatView.setBackgroundColor(0xAA282E3C);
        // Shows the last known level until the first battery broadcast arrives.
        floatView.setText(BatteryState.getInstance().level + "%");
        // targetSdkVersion 22: TYPE_PHONE is the overlay type such apps use; newer systems show it
        // as an application overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // FLAG_NOT_FOCUSABLE above keeps key input with the app underneath.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        windowManager.addView(floatView, params);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level right away.
        registerReceiver(levelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver goes first so that no broadcast updates floatView after it is removed.
        unregisterReceiver(levelReceiver);
        windowManager.removeView(floatView);
    }
}
