/*
 * Holds the inputs of one campaign sync call: the base request, the SDK instance, the last sync
 * time, the campaign ids already held and the timezone. The tests build one and pass it to
 * DefaultRttApiService.syncCampaign, which returns a SyncResponse.
 */
package com.moengage.rtt.internal.model.network;

import com.moengage.core.internal.model.BaseRequest;
import com.moengage.core.internal.model.SdkInstance;

import java.util.Set;

public class SyncRequest {

  public final SdkInstance sdkInstance;
  private final BaseRequest baseRequest;
  private final long lastSyncTime;
  /**
   * The set is stored as given, not copied.
   */
  private final Set<String> campaignIds;
  private final String timezone;

  public SyncRequest(BaseRequest baseRequest, SdkInstance sdkInstance, long lastSyncTime,
      Set<String> campaignIds, String timezone) {
    this.baseRequest = baseRequest;
    this.sdkInstance = sdkInstance;
    this.lastSyncTime = lastSyncTime;
    this.campaignIds = campaignIds;
    this.timezone = timezone;
  }

  public BaseRequest getBaseRequest() {
    return baseRequest;
  }

  public long getLastSyncTime() {
    return lastSyncTime;
  }

  public Set<String> getCampaignIds() {
    return campaignIds;
  }

  public String getTimezone() {
    return timezone;
  }
}
