// Stand-in for Google Mobile Ads' AdView (ad service, not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: a plain grey box labelled "Ad", as large as its AdSize. A load succeeds while the
 * device is online and fails with 2 (network error) when it is not; a tap reports opened, left the
 * app, closed.
 */
public class AdView extends FrameLayout {
  private AdListener listener;

  public AdView(Context context) {
    this(context, null);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
    setMinimumHeight(dp(50));
    TextView label = new TextView(context);
    label.setText("Ad");
    label.setTextColor(Color.DKGRAY);
    addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.CENTER));
    setOnClickListener(v -> {
      if (listener != null) {
        listener.b();
        listener.d();
        listener.c();
      }
    });
  }

  private int dp(int value) {
    return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
  }

  /** Ad unit id. */
  public final void a(String adUnitId) {
  }

  public final void a(AdSize adSize) {
    setMinimumWidth(dp(adSize.width));
    setMinimumHeight(dp(adSize.height));
  }

  public final void a(AdListener adListener) {
    this.listener = adListener;
  }

  /** Loads the request and reports it loaded, or failed when the device is offline. */
  public final void a(AdRequest adRequest) {
    if (listener != null) {
      // Reports at once, before this call returns; the Mobile Ads banner fetches over the network
      // and reports later.
      if (AdRequest.online(getContext())) listener.a(); else listener.a(2);
    }
  }

  /** Destroys the banner. */
  public final void a() {
    listener = null;
  }
}
