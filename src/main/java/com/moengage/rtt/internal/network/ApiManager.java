package com.moengage.rtt.internal.network;

import android.net.Uri;

import com.moengage.core.internal.logger.Logger;
import com.moengage.core.internal.rest.RequestBuilder;
import com.moengage.core.internal.rest.Response;
import com.moengage.core.internal.rest.RestClient;
import com.moengage.core.internal.utils.JsonBuilder;
import com.moengage.core.internal.utils.RestUtils;
import com.moengage.rtt.internal.model.network.SyncRequest;
import com.moengage.rtt.internal.model.network.UisRequest;

import org.json.JSONArray;

/**
 * Builds the requests for the real-time trigger APIs, executes them and returns the raw
 * [Response] received from the API call to the caller.
 */
public final class ApiManager {

  private final String logTag = "RTT_1.2.00_ApiManager";

  /**
   * Calls campaign sync API.
   *
   * @param request SyncRequest object containing params to be used in API call
   * @return Response received from server, null if the call failed
   * @see SyncRequest
   * @see Response
   */
  public Response syncCampaign(SyncRequest request) {
    // Any exception while building or executing the request is logged and turned into null.
    // ResponseParser treats null as a failed call.
    try {
      Uri uri =
          RestUtils.getBaseUriBuilder()
              .appendEncodedPath("v1/sdk-trigger/sync")
              .build();

      RequestBuilder networkRequest =
          RestUtils.getRequestBuilder(uri, RequestBuilder.RequestType.POST,
              request.sdkInstance);

      JSONArray synchedCampaigns = new JSONArray();
      // With no ids the body still carries an empty "campaign_ids" array.
      if (!request.getCampaignIds().isEmpty()) {
        for (String campaignId : request.getCampaignIds()) {
          synchedCampaigns.put(campaignId);
        }
      }

      JsonBuilder dataJson =
          new JsonBuilder();
      dataJson.putLong("last_sync_time", request.getLastSyncTime());
      dataJson.putJsonArray("campaign_ids", synchedCampaigns);

      // The timezone is added to the base request's default params. These travel in the JSON body
      // under "query_params", not in the URL.
      JsonBuilder queryParams =
          request.getBaseRequest().defaultParams;
      queryParams.putString("device_tz", request.getTimezone());
      dataJson.putJsonObject("query_params", queryParams.build());

      networkRequest.addBody(dataJson.build());
      return new RestClient(networkRequest.build()).executeRequest();
    } catch (Exception e) {
      Logger.e(logTag + " syncCampaign() : ", e);
    }
    return null;
  }

  /**
   * Calls campaign UIS API.
   *
   * @param request UisRequest object containing params to be used in API call
   * @return Response received from server, null if the call failed
   * @see UisRequest
   * @see Response
   */
  public Response checkUserInSegment(UisRequest request) {
    try {
      Uri uri =
          RestUtils.getBaseUriBuilder()
              .appendEncodedPath("v1/sdk-trigger/user-in-segment")
              .build();

      RequestBuilder networkRequest =
          RestUtils.getRequestBuilder(uri, RequestBuilder.RequestType.POST,
              request.sdkInstance);

      // The UIS body starts from the request's payload, with "campaign_id" and "query_params"
      // added on top.
      JsonBuilder dataJson =
          new JsonBuilder(request.getPayload());
      dataJson.putString("campaign_id", request.getCampaignId());

      JsonBuilder queryParams =
          request.getBaseRequest().defaultParams;
      queryParams.putString("device_tz", request.getTimezone());
      dataJson.putJsonObject("query_params", queryParams.build());

      networkRequest.addBody(dataJson.build());
      return new RestClient(networkRequest.build()).executeRequest();
    } catch (Exception e) {
      // The log tag reads "uisRequest()" for this method.
      Logger.e(logTag + " uisRequest() : ", e);
    }
    return null;
  }
}
