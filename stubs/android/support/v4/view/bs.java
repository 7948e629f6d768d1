// Stand-in for the support library's ViewPager.OnPageChangeListener, under its obfuscated name bs
// (library's obfuscated form not on Maven Central).
package android.support.v4.view;

public interface bs {
  /** The scroll state changed: 0 idle, 1 dragging. */
  void b(int state);

  /** The pages scrolled: position is the page at the left, offset the part of it scrolled off. */
  void a(int position, float positionOffset);

  /** Page position became the selected one. */
  void a(int position);
}
