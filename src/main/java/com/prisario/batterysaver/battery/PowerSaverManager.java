/*
 * Keeps one process-wide manager that turns battery statistics into a ranked list of PowerUsage
 * entries. init must run first: it loads the power profile, copies battery capacity into
 * BatteryState and tries to unparcel a BatteryStatsImpl from the batteryinfo service, ignoring any
 * failure. collectStats combines app and system estimates, sorts by power and keeps entries whose
 * share reaches minPercent. When total power is not positive, it ranks running processes by CPU
 * time instead.
 */
package com.prisario.batterysaver.battery;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.ServiceManager;
import android.util.Log;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;
import com.prisario.batterysaver.battery.model.BatteryState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PowerSaverManager {
    private final List<PowerUsage> entries = new ArrayList<>();
    private long totalTime;
    private Context context;
    private PowerProfile powerProfile;
    private BatteryStatsImpl batteryStats;
    private boolean hasBatteryStats = false;
    private double totalPower;
    /**
     * Smallest share kept, as a fraction of the total: 0.0001 is one hundredth of a percent, and
     * anything below is dropped from entries.
     */
    private double minPercent = 0.0001D;
    private static PowerSaverManager instance;

    private PowerSaverManager() {
    }

    public static PowerSaverManager getInstance() {
        if (instance == null) {
            instance = new PowerSaverManager();
        }
        return instance;
    }

    private void updateEntries() {
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            PowerUsage powerUsage = (PowerUsage) iterator.next();
            totalTime += powerUsage.getTime();
        }

        Log.e("====>", (new StringBuilder()).append("mTotalTime : ")
                .append(totalTime).toString());
        TimeComparator timeComparator = new TimeComparator(this);
        Collections.sort(entries, timeComparator);
        List newPowerEntries = new ArrayList(entries);
        entries.clear();
        for (Iterator iterator = newPowerEntries.iterator(); iterator
                .hasNext(); ) {
            PowerUsage powerUsage = (PowerUsage) iterator.next();
            // Share of total time, for example 600 of 1000 gives 0.6; when every time is 0 each
            // share is NaN, fails the check below and the list ends empty.
            powerUsage.setPercent((double) powerUsage.getTime() / totalTime);
            if (powerUsage.getPercent() >= minPercent) {
                entries.add(powerUsage);
            }
        }

    }

    public final void init(Context context) {
        this.context = context;
        powerProfile = new PowerProfile(context);
        BatteryState.getInstance().capacity = (float) powerProfile.getBatteryCapacity();
        try {
            IBatteryStats service = IBatteryStats.Stub
                    .asInterface(ServiceManager.getService("batteryinfo"));
            byte[] byteArray = service.getStatistics();
            if (byteArray != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(byteArray, 0, byteArray.length);
                parcel.setDataPosition(0);
                batteryStats = (BatteryStatsImpl) BatteryStatsImpl.CREATOR.createFromParcel(parcel);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    batteryStats.distributeWorkLocked(0);
                }
            }
        } catch (Exception ex) {
        } catch (Error er) {
        }
        // Failures above are swallowed, so this flag is the only sign of whether a snapshot was
        // parsed; when false, collectStats uses the process fallback.
        hasBatteryStats = batteryStats != null;
    }

    public final void collectStats() {
        totalTime = 0L;
        totalPower = 0.0D;
        entries.clear();
        if (hasBatteryStats) {
            AppPowerCalculator appPowerCalculator = new AppPowerCalculator(
                    context, powerProfile, batteryStats);
            entries.addAll(appPowerCalculator.calculate(context));
            // The app pass must run first, since its systemPower is only filled by calculate and
            // is handed to the system pass here.
            SystemPowerCalculator systemPowerCalculator = new SystemPowerCalculator(
                    powerProfile, batteryStats,
                    appPowerCalculator.systemPower);
            entries.addAll(systemPowerCalculator.calculate(context));
            // This local shadows the field, which is assigned only after the sort; the fallback
            // check below reads the field, so it stays 0 when stats are missing.
            double totalPower = 0.0D;
            for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                PowerUsage powerUsage = (PowerUsage) iterator.next();
                totalPower += powerUsage.getPower();
            }

            PowerComparator powerComparator = new PowerComparator(this);
            // Sorting before the share pass means the filtered copy keeps descending power order;
            // a power of 30 out of 120 gets a share of 0.25.
            Collections.sort(entries, powerComparator);
            this.totalPower = totalPower;
            List newPowerEntries = new ArrayList(entries);
            entries.clear();
            for (Iterator powerusageIterator = newPowerEntries.iterator(); powerusageIterator
                    .hasNext(); ) {
                PowerUsage powerUsage = (PowerUsage) powerusageIterator.next();
                powerUsage.setPercent(powerUsage.getPower() / totalPower);
                if (powerUsage.getPercent() >= minPercent) {
                    entries.add(powerUsage);
                }
            }

        }
        // Without usable battery stats, rank running processes by CPU time instead
        if (!(totalPower > 0.0D)) {
            entries.addAll(ProcessCollector.collect(context));
            updateEntries();
        }
    }

    public final List<PowerUsage> getEntries() {
        // Returns a copy, so callers cannot change the manager's list.
        return new ArrayList<PowerUsage>(entries);
    }

    public final void release() {
        context = null;
        entries.clear();
        powerProfile = null;
        batteryStats = null;
        // With the instance cleared, the next getInstance builds a new manager that needs init
        // again.
        instance = null;
    }

}
