// Stand-in for the old (Android 4.x) hidden BatteryStatsImpl, the parcelled battery statistics
// snapshot. SDK 35's framework has no such class, so this one stays in the built classes; it is
// only reached once the device's IBatteryStats has returned statistics.
package com.android.internal.os;

import android.os.BatteryStats;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * Declares the battery-statistics snapshot API, but every method throws a RuntimeException and
 * CREATOR is null, unlike Android's BatteryStatsImpl, whose CREATOR rebuilds the snapshot from a
 * Parcel and whose getters return recorded times and counts.
 */
public final class BatteryStatsImpl {
  public static final Parcelable.Creator<BatteryStatsImpl> CREATOR = null;

  public void distributeWorkLocked(int which) {
    throw new RuntimeException("Stub!");
  }

  public long computeBatteryRealtime(long curTime, int which) {
    throw new RuntimeException("Stub!");
  }

  public SparseArray<? extends BatteryStats.Uid> getUidStats() {
    throw new RuntimeException("Stub!");
  }

  public long getMobileTcpBytesReceived(int which) {
    throw new RuntimeException("Stub!");
  }

  public long getMobileTcpBytesSent(int which) {
    throw new RuntimeException("Stub!");
  }

  public long getTotalTcpBytesReceived(int which) {
    throw new RuntimeException("Stub!");
  }

  public long getTotalTcpBytesSent(int which) {
    throw new RuntimeException("Stub!");
  }

  public long getRadioDataUptime() {
    throw new RuntimeException("Stub!");
  }

  public long getScreenOnTime(long batteryRealtime, int which) {
    throw new RuntimeException("Stub!");
  }

  public long getScreenBrightnessTime(int brightnessBin, long batteryRealtime, int which) {
    throw new RuntimeException("Stub!");
  }

  public long getPhoneOnTime(long batteryRealtime, int which) {
    throw new RuntimeException("Stub!");
  }

  public long getPhoneSignalStrengthTime(int strengthBin, long batteryRealtime, int which) {
    throw new RuntimeException("Stub!");
  }

  public long getPhoneSignalScanningTime(long batteryRealtime, int which) {
    throw new RuntimeException("Stub!");
  }

  public long getWifiOnTime(long batteryRealtime, int which) {
    throw new RuntimeException("Stub!");
  }

  public long getGlobalWifiRunningTime(long batteryRealtime, int which) {
    throw new RuntimeException("Stub!");
  }

  public long getBluetoothOnTime(long batteryRealtime, int which) {
    throw new RuntimeException("Stub!");
  }

  public int getBluetoothPingCount() {
    throw new RuntimeException("Stub!");
  }
}
