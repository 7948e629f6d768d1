// Stand-in for the Google AdMob SDK's MediationBannerAdapter (ad service, not rebuilt here).
package com.google.ads.mediation;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;

public interface MediationBannerAdapter {
  /** Destroys the adapter's ads. */
  void a();

  /** Requests a banner. */
  void a(MediationBannerListener listener, Activity activity,
      MediationServerParameters serverParameters, AdSize adSize,
      MediationAdRequest mediationAdRequest, NetworkExtras networkExtras);

  /** The type of the network extras. */
  Class<? extends NetworkExtras> b();

  /** The type of the server parameters. */
  Class<? extends MediationServerParameters> c();

  /** The banner view. */
  View d();
}
