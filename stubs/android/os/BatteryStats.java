// Compile-time stand-in for the old (Android 4.x) hidden android.os.BatteryStats members that the
// power calculators read. Removed from the built classes, so the device's own class stands at run
// time.
package android.os;

import java.util.Map;

public abstract class BatteryStats {
  public abstract static class Timer {
    public abstract long getTotalTimeLocked(long batteryRealtime, int which);
  }

  public abstract static class Uid {
    public abstract int getUid();

    public abstract Map<String, ? extends Wakelock> getWakelockStats();

    public abstract Map<Integer, ? extends Sensor> getSensorStats();

    public abstract Map<String, ? extends Proc> getProcessStats();

    public abstract long getTcpBytesReceived(int which);

    public abstract long getTcpBytesSent(int which);

    public abstract long getWifiRunningTime(long batteryRealtime, int which);

    public abstract static class Wakelock {
      public abstract Timer getWakeTime(int type);
    }

    public abstract static class Sensor {
      public abstract int getHandle();

      public abstract Timer getSensorTime();
    }

    public abstract static class Proc {
      public abstract long getUserTime(int which);

      public abstract long getSystemTime(int which);

      public abstract long getForegroundTime(int which);

      public abstract long getTimeAtCpuSpeedStep(int speedStep, int which);
    }
  }
}
