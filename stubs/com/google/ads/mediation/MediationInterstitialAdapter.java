// Stand-in for the Google AdMob SDK's MediationInterstitialAdapter (ad service, not rebuilt here).
package com.google.ads.mediation;

import android.app.Activity;

public interface MediationInterstitialAdapter {
  /** Destroys the adapter's ads. */
  void a();

  /** Requests an interstitial. */
  void a(MediationInterstitialListener listener, Activity activity,
      MediationServerParameters serverParameters, MediationAdRequest mediationAdRequest,
      NetworkExtras networkExtras);

  /** The type of the network extras. */
  Class<? extends NetworkExtras> b();

  /** The type of the server parameters. */
  Class<? extends MediationServerParameters> c();

  /** Shows the interstitial. */
  void e();
}
