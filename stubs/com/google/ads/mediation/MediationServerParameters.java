// Stand-in for the Google AdMob SDK's MediationServerParameters (ad service, not rebuilt here).
package com.google.ads.mediation;

/** Parameters the mediation server sends for one network. */
public abstract class MediationServerParameters {
}
