package com.moengage.rtt.internal.model;

public class DisplayConfig {

  private final long maxCount;
  private final long showDelay;
  private final long minimumDelay;
  private final boolean shouldShowOffline;
  private final long maxSyncDelay;
  private final long priority;
  private final boolean shouldIgnoreDnd;

  public DisplayConfig(long maxCount, long showDelay, long minimumDelay, boolean shouldShowOffline,
      long maxSyncDelay, long priority, boolean shouldIgnoreDnd) {
    this.maxCount = maxCount;
    this.showDelay = showDelay;
    this.minimumDelay = minimumDelay;
    this.shouldShowOffline = shouldShowOffline;
    this.maxSyncDelay = maxSyncDelay;
    this.priority = priority;
    this.shouldIgnoreDnd = shouldIgnoreDnd;
  }

  public long getMaxCount() {
    return maxCount;
  }

  public long getShowDelay() {
    return showDelay;
  }

  public long getMinimumDelay() {
    return minimumDelay;
  }

  public boolean shouldShowOffline() {
    return shouldShowOffline;
  }

  public long getMaxSyncDelay() {
    return maxSyncDelay;
  }

  public long getPriority() {
    return priority;
  }

  public boolean shouldIgnoreDnd() {
    return shouldIgnoreDnd;
  }
}
