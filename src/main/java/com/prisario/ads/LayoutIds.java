package com.prisario.ads;

import powersaver.master.batterydoctor.R;

public final class LayoutIds {
  public static final int adDialog = R.layout.ad_dialog;
  public static final int loadingDialog = R.layout.ad_loading;
}
