// Compile-time stand-in for the old (Android 4.x) hidden PowerProfile. Removed from the built
// classes, so the device's own class stands at run time.
package com.android.internal.os;

import android.content.Context;

public class PowerProfile {
  public PowerProfile(Context context) {
    // Throws here; the framework constructor loads the device's power profile.
    throw new RuntimeException("Stub!");
  }

  public double getAveragePower(String type) {
    throw new RuntimeException("Stub!");
  }

  public double getAveragePower(String type, int level) {
    throw new RuntimeException("Stub!");
  }

  public int getNumSpeedSteps() {
    throw new RuntimeException("Stub!");
  }

  public double getBatteryCapacity() {
    throw new RuntimeException("Stub!");
  }
}
