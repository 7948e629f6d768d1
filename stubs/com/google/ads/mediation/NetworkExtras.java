// Stand-in for the Google AdMob SDK's mediation NetworkExtras (ad service, not rebuilt here).
package com.google.ads.mediation;

/** Marks a network's extra request parameters. */
public interface NetworkExtras {
}
