// Stand-in for the ToggleButton library's switch view (library not on Maven Central).
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a rounded track with a round knob: green with the knob on the right when on,
 * grey with the knob on the left when off. A click flips it and tells the listener; b() and c()
 * only set the state.
 */
public class ToggleButton extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private boolean on;
  private e listener;

  public ToggleButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setClickable(true);
  }

  public final void a(e onToggleChanged) {
    this.listener = onToggleChanged;
  }

  /** Whether it is on. */
  public final boolean a() {
    return on;
  }

  /** Sets it on. */
  public final void b() {
    on = true;
    invalidate();
  }

  /** Sets it off. */
  public final void c() {
    on = false;
    invalidate();
  }

  @Override
  public boolean performClick() {
    on = !on;
    invalidate();
    if (listener != null) {
      listener.a(on);
    }
    return super.performClick();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
        resolveSize((int) (30 * density), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float width = getWidth();
    float height = getHeight();
    float radius = height / 2f;
    paint.setColor(on ? Color.rgb(0x4E, 0xBB, 0x7F) : Color.rgb(0xDA, 0xDB, 0xDE));
    rect.set(0, 0, width, height);
    canvas.drawRoundRect(rect, radius, radius, paint);
    float border = height / 15f;
    paint.setColor(Color.WHITE);
    float knobX = on ? width - radius : radius;
    canvas.drawCircle(knobX, radius, radius - border, paint);
  }
}
