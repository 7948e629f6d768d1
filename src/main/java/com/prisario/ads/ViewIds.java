package com.prisario.ads;

import powersaver.master.batterydoctor.R;

/**
 * The views of ad_dialog.xml that AdDialogLayout fills.
 */
public final class ViewIds {
  public static final int titleView = R.id.ad_dialog_title;
  public static final int messageView = R.id.ad_dialog_message;
  public static final int adLayout = R.id.ad_dialog_ad_layout;
  public static final int adContainer = R.id.ad_dialog_ad_container;
  public static final int positiveButton = R.id.ad_dialog_positive;
  public static final int negativeButton = R.id.ad_dialog_negative;
}
