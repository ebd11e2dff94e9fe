/*
 * Holds the inputs of a user-in-segment check for one campaign: the base request, whose default
 * params the tests fill with the user's unique_id, the SDK instance, the campaign id, an extra
 * JSON payload and the timezone. The tests pass it to DefaultRttApiService.checkUserInSegment.
 */
package com.moengage.rtt.internal.model.network;

import com.moengage.core.internal.model.BaseRequest;
import com.moengage.core.internal.model.SdkInstance;

import org.json.JSONObject;

public class UisRequest {

  public final SdkInstance sdkInstance;
  private final BaseRequest baseRequest;
  private final String campaignId;
  private final JSONObject payload;
  private final String timezone;

  public UisRequest(BaseRequest baseRequest, SdkInstance sdkInstance, String campaignId,
      JSONObject payload, String timezone) {
    this.baseRequest = baseRequest;
    this.sdkInstance = sdkInstance;
    this.campaignId = campaignId;
    this.payload = payload;
    this.timezone = timezone;
  }

  public BaseRequest getBaseRequest() {
    return baseRequest;
  }

  public String getCampaignId() {
    return campaignId;
  }

  public JSONObject getPayload() {
    return payload;
  }

  public String getTimezone() {
    return timezone;
  }
}
