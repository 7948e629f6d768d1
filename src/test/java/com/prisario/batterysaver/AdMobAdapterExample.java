/*
 * Drives AdMobAdapter through a banner request and a tap, then an interstitial request, using
 * AdMobAdapterTest's Events listeners, parameters and request. It prints what each listener
 * recorded instead of asserting it, so the output can be read against that test's expected lists.
 */
package com.prisario.batterysaver;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Example: the mediation's part against AdMobAdapter; prints the events the adapter forwards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class AdMobAdapterExample {
	@Test
	public void mediate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdMobAdapter adapter = new AdMobAdapter();
		AdMobAdapterTest.Events banner = new AdMobAdapterTest.Events(), interstitial = new AdMobAdapterTest.Events();
		adapter.a(banner, activity, AdMobAdapterTest.parameters(), new AdSize(320, 50), AdMobAdapterTest.request(), null);
		adapter.d().performClick();
		adapter.a(interstitial, activity, AdMobAdapterTest.parameters(), AdMobAdapterTest.request(), null);
		adapter.e();
		adapter.a();
		// Each list holds the words Events writes, in the order the adapter called back.
		System.out.println("banner (requested, tapped): " + banner.list);
		System.out.println("interstitial (requested, shown): " + interstitial.list);
	}
}
