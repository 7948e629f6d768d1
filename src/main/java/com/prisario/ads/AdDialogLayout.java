/*
 * Inflates the ad dialog layout into itself and offers setters, used by AdDialog, that fill in and
 * reveal its title, message, buttons and ad area.
 */
package com.prisario.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import powersaver.master.batterydoctor.R;

/**
 * The inflated layout must contain every view id used below. Each setter makes its view
 * visible, and parts never set stay as the layout declares them.
 */
public final class AdDialogLayout extends LinearLayout {
  public AdDialogLayout(Context context) {
    super(context);
    // Attaching the inflated views as children of this LinearLayout is what lets the findViewById
    // calls below find them.
    LayoutInflater.from(context).inflate(R.layout.ad_dialog, this);
  }

  public final void setTitle(int resId) {
    TextView textView = (TextView) findViewById(R.id.ad_dialog_title);
    textView.setVisibility(View.VISIBLE);
    textView.setText(resId);
  }

  public final void setPositiveButton(int resId, View.OnClickListener listener) {
    Button button = (Button) findViewById(R.id.ad_dialog_positive);
    button.setOnClickListener(listener);
    button.setText(resId);
    button.setVisibility(View.VISIBLE);
  }

  /**
   * A null view leaves the ad area as declared. A View can have only one parent, and addView
   * throws IllegalStateException otherwise, so a banner still attached elsewhere, such as the one
   * AppFramework reuses from BannerModel, is first removed from its old parent.
   */
  public final void setAdView(AdView adView) {
    if (adView != null) {
      if (adView.getParent() != null) {
        ((ViewGroup) adView.getParent()).removeView(adView);
      }
      // The ad area is revealed, and the view is added into the nested container inside it.
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_dialog_ad_layout);
      adLayout.setVisibility(View.VISIBLE);
      ((LinearLayout) adLayout.findViewById(R.id.ad_dialog_ad_container)).addView(adView);
    }
  }

  public final void setMessage(int resourceId) {
    TextView messageView = (TextView) findViewById(R.id.ad_dialog_message);
    messageView.setText(resourceId);
    messageView.setVisibility(View.VISIBLE);
  }

  public final void setNegativeButton(int resId, View.OnClickListener listener) {
    Button button = (Button) findViewById(R.id.ad_dialog_negative);
    button.setOnClickListener(listener);
    button.setText(resId);
    button.setVisibility(View.VISIBLE);
  }
}
