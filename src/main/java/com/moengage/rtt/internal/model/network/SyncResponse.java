/*
 * Result of DefaultRttApiService.syncCampaign: a success flag plus the sync data that the call
 * returned.
 */
package com.moengage.rtt.internal.model.network;

import com.moengage.rtt.internal.model.SyncData;

public class SyncResponse {

  public final boolean isSuccessful;
  /** Null when the call failed. */
  public final SyncData syncData;

  public SyncResponse(boolean isSuccessful, SyncData syncData) {
    this.isSuccessful = isSuccessful;
    this.syncData = syncData;
  }
}
