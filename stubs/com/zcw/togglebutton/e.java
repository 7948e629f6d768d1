// Stand-in for the ToggleButton library's toggle listener (library not on Maven Central).
package com.zcw.togglebutton;

public interface e {
  /** The switch was flipped by the user; on tells its new state. */
  void a(boolean on);
}
