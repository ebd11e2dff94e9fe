package com.moengage.rtt.internal.model;

import java.util.List;

public class SyncData {

  public final long minimumDelay;
  public final DndConfig dndConfig;
  public final List<Campaign> campaigns;

  public SyncData(long minimumDelay, DndConfig dndConfig, List<Campaign> campaigns) {
    this.minimumDelay = minimumDelay;
    this.dndConfig = dndConfig;
    this.campaigns = campaigns;
  }
}
