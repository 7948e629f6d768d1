package com.prisario.batterysaver.battery;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryStats;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;

import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import powersaver.master.batterydoctor.R;

/**
 * Estimates per-app battery drain from a BatteryStatsImpl snapshot and PowerProfile averages. init
 * runs in the constructor and fixes batteryRealtime and bytePower, so one instance reflects one
 * moment; create a new one for each collection.
 */
public final class AppPowerCalculator {
    private int cpuSpeedSteps;
    private double cpuPowers[];
    double bytePower;
    protected PowerProfile powerProfile;
    public double systemPower;
    protected long gpsTime;
    protected long wifiTime;
    protected BatteryStatsImpl batteryStats;
    private long batteryRealtime;
    private SensorManager sensorManager;
    private long cpuTimes[];

    public AppPowerCalculator(Context context, PowerProfile powerProfile,
                              BatteryStatsImpl batteryStatsImpl) {
        this.powerProfile = powerProfile;
        batteryStats = batteryStatsImpl;
        init(context);
    }

    /**
     * CPU cost is each process's CPU time split across the speed steps in proportion to time spent
     * at each step. For example, step times [30, 10], u = 1000 and powers [100, 200] give
     * 0.75*1000*100 + 0.25*1000*200 = 125000, which becomes 125 after the divide by 1000 below.
     */
    private void addCpuPower(PowerUsage power, BatteryStats.Uid uid) {
        long time = 0L;
        long foregroundCpuTime = 0L;
        double powerCpuCost;
        Map uids = uid.getProcessStats();
        if (uids.size() > 0) {
            powerCpuCost = 0.0D;
            String costName = null;
            double maxCpuCost = 0;
            for (Map.Entry entry : (Set<Map.Entry>) uids.entrySet()) {
                BatteryStats.Uid.Proc proc = (BatteryStats.Uid.Proc) entry.getValue();
                long usrTime = proc.getUserTime(3);
                long sysTime = proc.getSystemTime(3);
                // Scaled by 10 like user+system time, so the two totals can be compared below.
                foregroundCpuTime += proc.getForegroundTime(3) * 10L;
                long u = 10L * (usrTime + sysTime);
                int totalCpuSpeedSteps = 0;
                for (int i = 0; i < cpuSpeedSteps; i++) {
                    cpuTimes[i] = proc.getTimeAtCpuSpeedStep(i, 3);
                    totalCpuSpeedSteps += cpuTimes[i];
                }

                // Prevents division by zero. Every step time is then 0, so the process adds no
                // cost.
                if (totalCpuSpeedSteps == 0)
                    totalCpuSpeedSteps = 1;
                double time_cost = 0.0D;
                for (int j = 0; j < cpuSpeedSteps; j++)
                    time_cost += (double) cpuTimes[j] / (double) totalCpuSpeedSteps
                            * (double) u * cpuPowers[j];

                time += u;
                powerCpuCost += time_cost;
                // Track the most expensive process, preferring names not starting with '*'
                if (costName != null && !costName.startsWith("*")) {
                    if (maxCpuCost < time_cost
                            && !((String) entry.getKey()).startsWith("*")) {
                        costName = (String) entry.getKey();
                        maxCpuCost = time_cost;
                    }
                    continue;
                }
                costName = (String) entry.getKey();
                maxCpuCost = time_cost;
            }
        } else {
            powerCpuCost = 0.0D;
        }

        powerCpuCost /= 1000.0D;
        // The reported time is the larger of summed CPU time and summed foreground time.
        if (foregroundCpuTime > time)
            time = foregroundCpuTime;
        power.setTime(time);
        power.setPower(powerCpuCost);
    }

    /**
     * Wakelock time is in µs (batteryRealtime is µs) and becomes ms. For example, 3,600,000 µs
     * gives 3600 ms, and 3600 * cpu.awake 50 / 1000 = 180.
     */
    private void addWakelockPower(PowerUsage power, BatteryStats.Uid uid) {
        long totalCpuTime = 0;
        for (Iterator iterator = uid.getWakelockStats().entrySet().iterator(); iterator
                .hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            BatteryStats.Uid.Wakelock arg = (BatteryStats.Uid.Wakelock) entry.getValue();
            BatteryStats.Timer timer = arg.getWakeTime(0);
            // Wakelocks without a wake timer add nothing.
            if (timer != null)
                totalCpuTime += timer.getTotalTimeLocked(batteryRealtime, 3);
        }

        totalCpuTime /= 1000L;
        power
                .addPower((double) totalCpuTime
                        * powerProfile.getAveragePower("cpu.awake") / 1000.0D);
    }

    /**
     * Handle -10000 is charged at the gps.on rate, and its time replaces gpsTime rather than
     * adding to it. Other handles use the sensor's own power, or 0 if SensorManager has no sensor
     * with that handle.
     */
    private void addSensorPower(PowerUsage power, BatteryStats.Uid uid) {
        Map.Entry entry;
        for (Iterator iterator = uid.getSensorStats().entrySet().iterator(); iterator
                .hasNext(); ) {
            entry = (Map.Entry) iterator.next();
            BatteryStats.Uid.Sensor sensor = (BatteryStats.Uid.Sensor) entry.getValue();
            int handle = sensor.getHandle();
            long time = sensor.getSensorTime().getTotalTimeLocked(
                    batteryRealtime, 3) / 1000L;
            double sensorPower = 0.0D;
            switch (handle) {
                case -10000:
                    sensorPower = powerProfile.getAveragePower("gps.on");
                    gpsTime = time;
                    break;

                default:
                    Sensor sensorData = sensorManager
                            .getDefaultSensor(handle);
                    if (sensorData != null)
                        sensorPower = sensorData.getPower();
                    break;
            }
            power.addPower(sensorPower * (double) time / 1000.0D);
        }
    }

    private void init(Context context) {
        cpuSpeedSteps = powerProfile.getNumSpeedSteps();
        cpuPowers = new double[cpuSpeedSteps];
        cpuTimes = new long[cpuSpeedSteps];
        for (int step = 0; step < cpuSpeedSteps; step++)
            cpuPowers[step] = powerProfile.getAveragePower("cpu.active", step);

        // Per-second rates. wifi.active and radio.active are divided by 3600.
        double wifiPower = powerProfile.getAveragePower("wifi.active") / 3600D;
        double radioActivePower =
                powerProfile.getAveragePower("radio.active") / 3600D;
        long mobileDataSent =
                batteryStats.getMobileTcpBytesReceived(3)
                        + batteryStats.getMobileTcpBytesSent(3);
        long wifiByteSent =
                (batteryStats.getTotalTcpBytesReceived(3)
                        + batteryStats.getTotalTcpBytesSent(3)) - mobileDataSent;
        long uptimeData = batteryStats.getRadioDataUptime() / 1000L;
        // Mobile bytes * 8 * 1000 / radio uptime in ms gives bits per second. If there is no radio
        // uptime, 200000 is assumed.
        long radioBitsPerSec =
                uptimeData != 0L ? (mobileDataSent * 8L * 1000L) / uptimeData
                        : 200000L;
        // Cost per mobile byte. At 200000 bits/s (25000 bytes/s) with radio.active 360, this is
        // 0.1 / 25000 = 4e-6. A rate that rounds to 0 bits/s prices mobile bytes at 0.
        double radioByteLevel = radioBitsPerSec != 0L ? radioActivePower
                / (radioBitsPerSec / 8.0D) : 0.0D;
        // Average cost per byte, weighted by how many bytes went over mobile and over Wi-Fi. Wi-Fi
        // is priced at 125000 bytes per second. With no traffic at all, the cost is 0.
        if (wifiByteSent + mobileDataSent != 0L)
            bytePower =
                    (radioByteLevel * (double) mobileDataSent + wifiPower
                            / 125000D * (double) wifiByteSent)
                            / (double) (mobileDataSent + wifiByteSent);
        else
            bytePower = 0.0D;
        // Microseconds, from elapsedRealtime in ms * 1000. Every timer query in this class uses
        // this value.
        batteryRealtime =
                batteryStats
                        .computeBatteryRealtime(
                                SystemClock.elapsedRealtime() * 1000L, 3);
        sensorManager =
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Returns one entry per uid that has a label and positive power. The order of the adders does
     * not matter because each one only adds to the entry's power.
     */
    public final List<PowerUsage> calculate(Context context) {
        List powerArray = new ArrayList();
        SparseArray uidStatsArray = batteryStats.getUidStats();
        int size = uidStatsArray.size();
        for (int i = 0; i < size; i++) {
            BatteryStats.Uid uid = (BatteryStats.Uid) uidStatsArray.valueAt(i);
            PowerUsage power = PowerUsage.fromUid(context, uid.getUid());
            // Uids that fromUid cannot label are skipped entirely, and their drain is counted
            // nowhere.
            if (power.getLabel() == null)
                continue;
            addCpuPower(power, uid);
            addWakelockPower(power, uid);
            power.addPower((uid.getTcpBytesReceived(3) + uid.getTcpBytesSent(3))
                    * bytePower);
            // Wi-Fi running time per uid is only read on API 10 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                long wifiTimeMs = uid.getWifiRunningTime(batteryRealtime, 3) / 1000L;
                wifiTime += wifiTimeMs;
                power.addPower((double) wifiTimeMs
                        * powerProfile.getAveragePower("wifi.on") / 1000D);
            }
            addSensorPower(power, uid);
            // Power for uid 2000 is not listed here. It goes into systemPower, which
            // SystemPowerCalculator adds to its own uid 2000 entry.
            if (uid.getUid() == 2000)
                systemPower += power.getPower();
            else if (power.getPower() > 0) {
                if ("mediaserver".equals(power.getLabel())) {
                    power.setLabel(context.getString(R.string.media_server));
                    power.setMediaServer();
                }
                powerArray.add(power);
            }
        }

        return powerArray;
    }
}
