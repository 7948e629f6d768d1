/*
 * Checks which mediation callbacks AdMobAdapter makes for a banner and an interstitial, and what
 * it writes into the AdMob extras Bundle. Every callback is recorded as a word in Events, and the
 * joined list is compared. parameters() and request() build the inputs that AdMobAdapterExample
 * reuses. A second test takes the network away to see both request kinds fail with the same error
 * code.
 */
package com.prisario.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdRequest.Gender;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.admob.AdMobServerParameters;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mediation's part against AdMobAdapter, hosted by the ads SDK (stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class AdMobAdapterTest {
	/** The mediation's listener: records the events the adapter forwards, by their meaning. */
	public static final class Events implements MediationBannerListener, MediationInterstitialListener {
		/**
		 * Both interfaces' callbacks record the same words, so a banner's list and an
		 * interstitial's list read alike; ArrayList's toString gives the "[a, b]" form the
		 * assertions compare against.
		 */
		public final List<String> list = new ArrayList<>();
		public void a() { list.add("received"); }
		public void a(ErrorCode error) { list.add("failed " + error); }
		public void b() { list.add("present"); }
		public void c() { list.add("dismiss"); }
		public void d() { list.add("leave"); }
		public void e() { list.add("click"); }
		public void f() { list.add("received"); }
		public void b(ErrorCode error) { list.add("failed " + error); }
		public void g() { list.add("present"); }
		public void h() { list.add("dismiss"); }
		public void i() { list.add("leave"); }
	}

	/** The server parameters the mediation hands over for AdMob. */
	public static AdMobServerParameters parameters() {
		AdMobServerParameters parameters = new AdMobServerParameters();
		parameters.a = "ca-app-pub-0000000000000000/0000000000";
		parameters.b = "hac-1";
		parameters.c = "{\"ad\":1}";
		parameters.d = 1;
		return parameters;
	}

	public static MediationAdRequest request() {
		return new MediationAdRequest(null, Gender.FEMALE, Collections.singleton("battery"), true);
	}

	@Test
	public void bannerAndInterstitialForwardEvents() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdMobAdapter adapter = new AdMobAdapter();
		Events banner = new Events(), interstitial = new Events();
		Bundle extras = new Bundle();
		// The Bundle is wrapped in AdMobExtras so the test can read back what ended up in it after
		// the banner request.
		adapter.a(banner, activity, parameters(), new AdSize(320, 50), request(), new AdMobExtras(extras));
		assertEquals("[received]", banner.list.toString());
		// Expected: the values set in parameters() come back under gw, mad_hac and _ad, and
		// _noRefresh is true, joined with spaces into one string.
		assertEquals("1 hac-1 {\"ad\":1} true", extras.getInt("gw") + " " + extras.getString("mad_hac") + " "
				+ extras.getString("_ad") + " " + extras.getBoolean("_noRefresh"));
		adapter.d().performClick();
		// After the click, the banner's list is expected to grow by click, present, leave and
		// dismiss, in that order, behind the earlier received.
		assertEquals("[received, click, present, leave, dismiss]", banner.list.toString());

		adapter.a(interstitial, activity, parameters(), request(), null);
		adapter.e();
		assertEquals("[received, present, dismiss]", interstitial.list.toString());
		adapter.a();
		// The last check expects adapter.d() to give null once adapter.a() has run.
		assertNull(adapter.d());
	}

	@Test
	public void failedLoadsForwardTheErrorCode() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With no active network, both the banner request and the interstitial request are
		// expected to fail.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AdMobAdapter adapter = new AdMobAdapter();
		Events events = new Events();
		adapter.a(events, activity, parameters(), new AdSize(320, 50), request(), null);
		adapter.a(events, activity, parameters(), request(), null);
		// One listener serves both requests, so the list holds one failure per request, both
		// NETWORK_ERROR.
		assertEquals("[failed NETWORK_ERROR, failed NETWORK_ERROR]", events.list.toString());
	}
}
