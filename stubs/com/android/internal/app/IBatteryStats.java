// Compile-time stand-in for the old (Android 4.x) hidden IBatteryStats service interface.
// Removed from the built classes, so the device's own interface stands at run time.
package com.android.internal.app;

import android.os.IBinder;
import android.os.RemoteException;

public interface IBatteryStats {
  byte[] getStatistics() throws RemoteException;

  abstract class Stub {
    public static IBatteryStats asInterface(IBinder obj) {
      // Throws here; the AIDL-generated Stub returns an IBatteryStats that calls through obj.
      throw new RuntimeException("Stub!");
    }
  }
}
