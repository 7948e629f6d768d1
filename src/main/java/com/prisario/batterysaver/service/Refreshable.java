/*
 * Callback that PowerObserverService invokes on each registered listener after recomputing.
 */
package com.prisario.batterysaver.service;

public abstract interface Refreshable
{
  public abstract void refresh();
}
