// Stand-in for the support library's ViewPager (library's obfuscated form not on Maven Central).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of its adapter at a time, side by side in a row scrolled to the current one. A
 * horizontal drag of more than a quarter of the width moves to the next or previous page.
 */
public class ViewPager extends ViewGroup {
  private final List<Object> items = new ArrayList<>();
  private final int touchSlop;
  private ae adapter;
  private bs listener;
  private int current;
  private float downX;
  private float downY;
  private boolean dragging;

  public ViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setAdapter(ae pagerAdapter) {
    if (adapter != null) {
      for (Object item : items) {
        adapter.a(this, item);
      }
    }
    items.clear();
    adapter = pagerAdapter;
    current = 0;
    if (adapter != null) {
      for (int i = 0; i < adapter.a(); i++) {
        items.add(adapter.a(this, i));
      }
    }
    requestLayout();
  }

  /** Sets the page change listener. */
  public void a(bs pageChangeListener) {
    this.listener = pageChangeListener;
  }

  public void setCurrentItem(int item) {
    if (items.isEmpty()) {
      return;
    }
    item = Math.max(0, Math.min(item, items.size() - 1));
    boolean changed = item != current;
    current = item;
    scrollTo(current * getWidth(), 0);
    if (changed && listener != null) {
      listener.a(current);
    }
  }

  private View pageView(Object item) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (adapter.b(child, item)) {
        return child;
      }
    }
    return null;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.measure(childWidthSpec, heightMeasureSpec);
      height = Math.max(height, child.getMeasuredHeight());
    }
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
      height = MeasureSpec.getSize(heightMeasureSpec);
    }
    setMeasuredDimension(width, height);
    int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(childWidthSpec, childHeightSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    int height = b - t;
    for (int i = 0; i < items.size(); i++) {
      View page = pageView(items.get(i));
      if (page != null) {
        page.layout(i * width, 0, (i + 1) * width, height);
      }
    }
    scrollTo(current * width, 0);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = Math.abs(event.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
          startDrag();
        }
        break;
      default:
        break;
    }
    return dragging;
  }

  private void startDrag() {
    dragging = true;
    getParent().requestDisallowInterceptTouchEvent(true);
    if (listener != null) {
      listener.b(1);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (items.isEmpty()) {
      return false;
    }
    int width = getWidth();
    float dx = event.getX() - downX;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        return true;
      case MotionEvent.ACTION_MOVE:
        if (!dragging && Math.abs(dx) > touchSlop) {
          startDrag();
        }
        if (dragging && width > 0) {
          int x = (int) Math.max(0, Math.min(current * width - dx, (items.size() - 1) * width));
          scrollTo(x, 0);
          if (listener != null) {
            listener.a(x / width, (x % width) / (float) width);
          }
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        int target = current;
        if (dragging && dx < -width / 4f) {
          target = current + 1;
        } else if (dragging && dx > width / 4f) {
          target = current - 1;
        }
        scrollTo(current * width, 0);
        setCurrentItem(target);
        if (dragging && listener != null) {
          listener.b(0);
        }
        dragging = false;
        return true;
      default:
        return true;
    }
  }
}
