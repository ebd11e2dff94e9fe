package com.moengage.rtt.internal.model;

public class ShowStats {

  private final long showCount;
  private final long lastShowTime;

  public ShowStats(long showCount, long lastShowTime) {
    this.showCount = showCount;
    this.lastShowTime = lastShowTime;
  }

  public long getShowCount() {
    return showCount;
  }

  public long getLastShowTime() {
    return lastShowTime;
  }
}
