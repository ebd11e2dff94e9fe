package com.moengage.rtt.internal.model;

/**
 * Do-not-disturb window; -1 where the backend gives none.
 */
public class DndConfig {

  public final long startTime;
  public final long endTime;

  public DndConfig(long startTime, long endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
  }
}
