/*
 * Estimates per-app battery drain from a BatteryStatsImpl snapshot, priced with PowerProfile
 * average powers. The constructor's init step precomputes per-speed-step CPU powers, a blended
 * cost per network byte and one battery realtime, and every later step reads these. calculate
 * walks every uid, builds a labelled PowerUsage and adds CPU, wakelock, network, Wi-Fi running and
 * sensor costs to it. Uid 2000 is summed into the public systemPower; other uids are returned when
 * their power is positive.
 */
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

public final class AppPowerCalculator {
    private int cpuSpeedSteps;
    private double cpuPowers[];
    /**
     * Blended cost of one TCP byte, fixed in init and multiplied by each uid's sent plus received
     * bytes in calculate; 0 when the snapshot shows no traffic.
     */
    double bytePower;
    protected PowerProfile powerProfile;
    /**
     * Sum of the power of uid 2000 across calculate; it is only ever added to, so calling
     * calculate twice on one instance counts that uid twice.
     */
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
     * at each step. For example, step times [30, 10], processTime = 1000 and powers [100, 200] give
     * 0.75*1000*100 + 0.25*1000*200 = 125000, which becomes 125 after the divide by 1000 below.
     */
    private void addCpuPower(PowerUsage usage, BatteryStats.Uid uid) {
        long time = 0L;
        long foregroundCpuTime = 0L;
        double powerCpuCost;
        Map processStats = uid.getProcessStats();
        if (processStats.size() > 0) {
            powerCpuCost = 0.0D;
            String costName = null;
            double maxCpuCost = 0;
            for (Map.Entry entry : (Set<Map.Entry>) processStats.entrySet()) {
                BatteryStats.Uid.Proc proc = (BatteryStats.Uid.Proc) entry.getValue();
                long usrTime = proc.getUserTime(3);
                long sysTime = proc.getSystemTime(3);
                foregroundCpuTime += proc.getForegroundTime(3) * 10L;
                // Foreground, user and system times are all scaled by 10, keeping
                // foregroundCpuTime and processTime in the same units for the comparison after the
                // loop.
                long processTime = 10L * (usrTime + sysTime);
                int totalStepTime = 0;
                for (int i = 0; i < cpuSpeedSteps; i++) {
                    cpuTimes[i] = proc.getTimeAtCpuSpeedStep(i, 3);
                    totalStepTime += cpuTimes[i];
                }

                // A process with no time at any speed step would divide by zero; forcing 1 makes
                // every fraction 0, so such a process costs 0 even when its CPU time is positive.
                if (totalStepTime == 0)
                    totalStepTime = 1;
                double processCost = 0.0D;
                for (int j = 0; j < cpuSpeedSteps; j++)
                    processCost += (double) cpuTimes[j] / (double) totalStepTime
                            * (double) processTime * cpuPowers[j];

                time += processTime;
                powerCpuCost += processCost;
                // Track the most expensive process, preferring names not starting with '*'
                if (costName != null && !costName.startsWith("*")) {
                    if (maxCpuCost < processCost
                            && !((String) entry.getKey()).startsWith("*")) {
                        costName = (String) entry.getKey();
                        maxCpuCost = processCost;
                    }
                    continue;
                }
                costName = (String) entry.getKey();
                maxCpuCost = processCost;
            }
        } else {
            powerCpuCost = 0.0D;
        }

        powerCpuCost /= 1000.0D;
        // Reports the larger of summed CPU time and summed foreground time; for example 500 and
        // 800 give 800.
        if (foregroundCpuTime > time)
            time = foregroundCpuTime;
        // Both calls overwrite rather than add, so this method must run before the other
        // contributions for the uid.
        usage.setTime(time);
        usage.setPower(powerCpuCost);
    }

    /**
     * Sums the wake timer of each wakelock, skipping those without one, then prices the total at
     * cpu.awake. A sum of 5000000 becomes 5000 after the integer divide and, with cpu.awake 50,
     * adds 5000 * 50 / 1000 = 250; totals under 1000 add nothing.
     */
    private void addWakelockPower(PowerUsage usage, BatteryStats.Uid uid) {
        long totalCpuTime = 0;
        for (Iterator iterator = uid.getWakelockStats().entrySet().iterator(); iterator
                .hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            BatteryStats.Uid.Wakelock wakelock = (BatteryStats.Uid.Wakelock) entry.getValue();
            BatteryStats.Timer timer = wakelock.getWakeTime(0);
            if (timer != null)
                totalCpuTime += timer.getTotalTimeLocked(batteryRealtime, 3);
        }

        totalCpuTime /= 1000L;
        usage
                .addPower((double) totalCpuTime
                        * powerProfile.getAveragePower("cpu.awake") / 1000.0D);
    }

    /**
     * Handle -10000 is priced at gps.on and also recorded in gpsTime; any other handle goes
     * through getDefaultSensor and is priced at its getPower, or at 0 when that returns null. A
     * time of 2000 after the divide at power 30 adds 60.
     */
    private void addSensorPower(PowerUsage usage, BatteryStats.Uid uid) {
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
            usage.addPower(sensorPower * (double) time / 1000.0D);
        }
    }

    private void init(Context context) {
        cpuSpeedSteps = powerProfile.getNumSpeedSteps();
        cpuPowers = new double[cpuSpeedSteps];
        cpuTimes = new long[cpuSpeedSteps];
        for (int step = 0; step < cpuSpeedSteps; step++)
            cpuPowers[step] = powerProfile.getAveragePower("cpu.active", step);

        double wifiPower = powerProfile.getAveragePower("wifi.active") / 3600D;
        double radioActivePower =
                powerProfile.getAveragePower("radio.active") / 3600D;
        long mobileBytes =
                batteryStats.getMobileTcpBytesReceived(3)
                        + batteryStats.getMobileTcpBytesSent(3);
        long wifiBytes =
                (batteryStats.getTotalTcpBytesReceived(3)
                        + batteryStats.getTotalTcpBytesSent(3)) - mobileBytes;
        long radioUptimeMs = batteryStats.getRadioDataUptime() / 1000L;
        // Mobile rate from bytes over radio uptime, with 200000 when uptime rounds to 0; for
        // example 1000000 bytes over 40000 gives 8000000000 / 40000 = 200000.
        long radioBitsPerSec =
                radioUptimeMs != 0L ? (mobileBytes * 8L * 1000L) / radioUptimeMs
                        : 200000L;
        // Cost per mobile byte. At 200000 bits/s (25000 bytes/s) with radio.active 360, this is
        // 0.1 / 25000 = 4e-6. A rate that rounds to 0 bits/s prices mobile bytes at 0.
        double radioBytePower = radioBitsPerSec != 0L ? radioActivePower
                / (radioBitsPerSec / 8.0D) : 0.0D;
        // Byte-weighted mean of the mobile and Wi-Fi per-byte costs. With both active powers 360,
        // 1000 mobile bytes at 4e-6 and 3000 Wi-Fi bytes at 0.1 / 125000 = 8e-7 give (0.004 +
        // 0.0024) / 4000 = 1.6e-6.
        if (wifiBytes + mobileBytes != 0L)
            bytePower =
                    (radioBytePower * (double) mobileBytes + wifiPower
                            / 125000D * (double) wifiBytes)
                            / (double) (mobileBytes + wifiBytes);
        else
            bytePower = 0.0D;
        batteryRealtime =
                batteryStats
                        .computeBatteryRealtime(
                                SystemClock.elapsedRealtime() * 1000L, 3);
        sensorManager =
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public final List<PowerUsage> calculate(Context context) {
        List usages = new ArrayList();
        SparseArray uidStatsArray = batteryStats.getUidStats();
        int size = uidStatsArray.size();
        for (int i = 0; i < size; i++) {
            BatteryStats.Uid uid = (BatteryStats.Uid) uidStatsArray.valueAt(i);
            PowerUsage usage = PowerUsage.fromUid(context, uid.getUid());
            // Uids whose PowerUsage has no label are skipped entirely and add nothing, not even to
            // systemPower.
            if (usage.getLabel() == null)
                continue;
            // addCpuPower sets time and power outright, so it must come before every call that
            // accumulates onto them.
            addCpuPower(usage, uid);
            addWakelockPower(usage, uid);
            usage.addPower((uid.getTcpBytesReceived(3) + uid.getTcpBytesSent(3))
                    * bytePower);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                long wifiTimeMs = uid.getWifiRunningTime(batteryRealtime, 3) / 1000L;
                wifiTime += wifiTimeMs;
                usage.addPower((double) wifiTimeMs
                        * powerProfile.getAveragePower("wifi.on") / 1000D);
            }
            addSensorPower(usage, uid);
            // Uid 2000 is folded into systemPower and never returned, even with zero power; any
            // other uid is returned only with positive power.
            if (uid.getUid() == 2000)
                systemPower += usage.getPower();
            else if (usage.getPower() > 0) {
                if ("mediaserver".equals(usage.getLabel())) {
                    usage.setLabel(context.getString(R.string.media_server));
                    usage.setMediaServer();
                }
                usages.add(usage);
            }
        }

        return usages;
    }
}
