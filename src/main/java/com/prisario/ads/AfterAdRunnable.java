/*
 * Wraps the action that runs after an ad flow: it first calls release, which clears adsAllowed and
 * closes the overlays, then resets adOpened and allows ads again only when fallbackEnabled is set,
 * and finally runs the action.
 */
package com.prisario.ads;

final class AfterAdRunnable implements Runnable {
  private final Runnable action;
  final AppFramework framework;

  AfterAdRunnable(AppFramework adFramework, Runnable runnable) {
    this.framework = adFramework;
    this.action = runnable;
  }

  @Override
  public final void run() {
    this.framework.release();
    if (framework.fallbackEnabled) {
      framework.adOpened = false;
      framework.adsAllowed = true;
    }
    this.action.run();
  }
}
