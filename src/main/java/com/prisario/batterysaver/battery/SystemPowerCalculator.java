/*
 * Estimates device-wide drain that no app owns, priced from the same BatteryStatsImpl and
 * PowerProfile the app pass uses. The constructor fixes one battery realtime that every timer read
 * shares. calculate returns six PowerUsage entries in a fixed order, each built with fromUid on a
 * fixed id, for phone-on time, screen, Wi-Fi, Bluetooth, idle time and signal strength. The
 * extraPower passed in is added to the Bluetooth entry.
 */
package com.prisario.batterysaver.battery;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;

import java.util.ArrayList;
import java.util.List;

public final class SystemPowerCalculator {
	protected PowerProfile powerProfile;
	double extraPower;
	protected BatteryStatsImpl batteryStats;
	long lastBatteryRealtime;
	long startRealtime;
	long batteryRealtime;

	public SystemPowerCalculator(PowerProfile powerProfile,
			BatteryStatsImpl batteryStatsImpl, double extraPower) {
		this.powerProfile = powerProfile;
		batteryStats = batteryStatsImpl;
		this.extraPower = extraPower;
		startRealtime = SystemClock.elapsedRealtime() * 1000L;
		batteryRealtime = batteryStatsImpl.computeBatteryRealtime(startRealtime,
				3);
		lastBatteryRealtime = batteryRealtime;
	}

	/**
	 * Prices screen time at screen.on, then adds five brightness bins, bin i at (i + 0.5) / 5 of
	 * screen.full; with screen.full 200 the bins cost 20, 60, 100, 140 and 180, and the total is
	 * divided by 1000.
	 */
	private PowerUsage screenPower(Context context) {
		double power = 0.0D;
		long screenOnTimeMs = batteryStats.getScreenOnTime(batteryRealtime, 3) / 1000L;
		power += (double) screenOnTimeMs
				* powerProfile.getAveragePower("screen.on");
		double screenFullPower = powerProfile.getAveragePower("screen.full");
		for (int i = 0; i < 5; i++) {
			double bin = ((float) i + 0.5F) * screenFullPower / 5D;
			power += bin
					* (double) (batteryStats.getScreenBrightnessTime(i,
							batteryRealtime, 3) / 1000L);
		}

		PowerUsage powerUsage = PowerUsage.fromUid(context, -4);
		powerUsage.setTime(screenOnTimeMs);
		powerUsage.setPower(power / 1000D);
		return powerUsage;
	}

	private PowerUsage radioPower(Context context) {
		double radioOnPower = 0.0D;
		long signalOnTime = 0L;
		for (int i = 0; i < 5; i++) {
			long strengthTimeMs = batteryStats.getPhoneSignalStrengthTime(i,
					batteryRealtime, 3) / 1000L;
			// Times are cut twice by 1000 with integer division before pricing, and the sum is not
			// divided again; 2500000 becomes 2500, then 2, priced at radio.on for that level, and
			// anything under 1000 after the first cut adds nothing.
			radioOnPower += (double) (strengthTimeMs / 1000L)
					* powerProfile.getAveragePower("radio.on", i);
			signalOnTime += strengthTimeMs;
		}

		double radioPower = (double) (batteryStats.getPhoneSignalScanningTime(
				batteryRealtime, 3) / 1000L / 1000L)
				* powerProfile.getAveragePower("radio.scanning")
				+ radioOnPower;
		PowerUsage powerUsage = PowerUsage.fromUid(context, -6);
		powerUsage.setTime(signalOnTime);
		powerUsage.setPower(radioPower);
		return powerUsage;
	}

	public final List<PowerUsage> calculate(Context context) {
		List entries = new ArrayList();
		// phoneUsage
		PowerUsage phoneUsage = PowerUsage.fromUid(context, -1);
		long phoneOnTimeMs = batteryStats.getPhoneOnTime(batteryRealtime, 3) / 1000L;
		double phoneOnPower = ((double) phoneOnTimeMs * powerProfile
				.getAveragePower("radio.active")) / 1000D;
		phoneUsage.setTime(phoneOnTimeMs);
		phoneUsage.setPower(phoneOnPower);
		entries.add(phoneUsage);
		// screenUsage
		PowerUsage screenUsage = screenPower(context);
		entries.add(screenUsage);
		// wifi usage
		PowerUsage wifiUsage = PowerUsage.fromUid(context, -3);
		// Below API level 10 the Wi-Fi entry is still added, with whatever time and power fromUid
		// gave it.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			long wifiOnTimeMs = batteryStats.getWifiOnTime(batteryRealtime, 3) / 1000L;
			long wifiRunningTimeMs = batteryStats.getGlobalWifiRunningTime(batteryRealtime, 3) / 1000L;
			if (wifiRunningTimeMs < 0L) {
				wifiRunningTimeMs = 0L;
			}
			// The on-time term is multiplied by 0, so only running time is priced.
			double wifiOnPower = ((double) wifiOnTimeMs * 0L * powerProfile
					.getAveragePower("wifi.on"))
					+ ((double) wifiRunningTimeMs * powerProfile
							.getAveragePower("wifi.on"));
			wifiOnPower /= 1000D;
			wifiUsage.setTime(wifiRunningTimeMs);
			wifiUsage.setPower(wifiOnPower);
		}
		entries.add(wifiUsage);
		// bluetoothUsage
		long bluetoothOnTimeMs = batteryStats.getBluetoothOnTime(batteryRealtime, 3) / 1000L;
		double bluetoothOnPower = ((double) bluetoothOnTimeMs * powerProfile
				.getAveragePower("bluetooth.on"))
				/ 1000D
				+ (double) batteryStats.getBluetoothPingCount()
				* powerProfile.getAveragePower("bluetooth.at") / 1000D;
		PowerUsage bluetoothUsage = PowerUsage.fromUid(context, 2000);
		bluetoothUsage.setTime(bluetoothOnTimeMs);
		// Adds the app pass's uid 2000 total onto Bluetooth's own cost.
		bluetoothUsage.setPower(extraPower + bluetoothOnPower);
		entries.add(bluetoothUsage);
		// idleUsage
		long idleTime = batteryRealtime - batteryStats.getScreenOnTime(batteryRealtime, 3);
		idleTime /= 1000L;
		PowerUsage idleUsage = PowerUsage.fromUid(context, -2);
		double idlePower = idleTime * powerProfile.getAveragePower("cpu.idle") / 1000L;
		idleUsage.setTime(idleTime);
		idleUsage.setPower(idlePower);
		entries.add(idleUsage);
		// radioUsage
		PowerUsage radioUsage = radioPower(context);
		entries.add(radioUsage);
		return entries;
	}
}
