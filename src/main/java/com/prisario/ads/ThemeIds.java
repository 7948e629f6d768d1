package com.prisario.ads;

import powersaver.master.batterydoctor.R;

public final class ThemeIds {
  public static final int fullScreen = R.style.AdFullScreenDialog;
}
