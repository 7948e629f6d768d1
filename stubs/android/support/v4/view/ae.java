// Stand-in for the support library's PagerAdapter, under its obfuscated name ae (library's
// obfuscated form not on Maven Central).
package android.support.v4.view;

import android.view.View;

/** Supplies the pages of a ViewPager; each page is keyed by the object a(View, int) returns. */
public abstract class ae {
  /** The number of pages. */
  public abstract int a();

  /** Adds page position to the container and returns its key. */
  public abstract Object a(View container, int position);

  /** Removes the page with this key from the container. */
  public abstract void a(View container, Object object);

  /** Whether the view is the page with this key. */
  public abstract boolean b(View view, Object object);
}
