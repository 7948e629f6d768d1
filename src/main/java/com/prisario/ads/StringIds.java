package com.prisario.ads;

import powersaver.master.batterydoctor.R;

public final class StringIds {
  public static final int title = R.string.ad_dialog_title;
  public static final int message = R.string.ad_dialog_message;
  public static final int positive = R.string.ad_dialog_positive;
  public static final int negative = R.string.ad_dialog_negative;
}
