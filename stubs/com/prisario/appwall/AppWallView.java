// Stand-in for the maker's app wall view (app wall service, not rebuilt here).
package com.prisario.appwall;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A plain label where the app wall's entry shows. */
public class AppWallView extends TextView {
  public AppWallView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (getText().length() == 0) {
      setText("Apps");
    }
    setGravity(Gravity.CENTER);
    setTextColor(Color.WHITE);
  }

  /** Takes an app wall event and redraws. */
  public final void update(String event) {
    invalidate();
  }
}
