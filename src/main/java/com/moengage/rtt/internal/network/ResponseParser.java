package com.moengage.rtt.internal.network;

import com.moengage.core.internal.logger.Logger;
import com.moengage.core.internal.rest.Response;
import com.moengage.core.internal.utils.CoreUtils;
import com.moengage.rtt.internal.model.Campaign;
import com.moengage.rtt.internal.model.DisplayConfig;
import com.moengage.rtt.internal.model.DndConfig;
import com.moengage.rtt.internal.model.SyncData;
import com.moengage.rtt.internal.model.TriggerEvent;
import com.moengage.rtt.internal.model.network.SyncResponse;
import com.moengage.rtt.internal.model.network.UisData;
import com.moengage.rtt.internal.model.network.UisResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the [Response] from API to [SyncResponse] and [UisResponse].
 */
public final class ResponseParser {

  private final String logTag = "RTT_1.2.00_ResponseParser";

  /**
   * DND times are read from the top level of the sync response. A missing start or end time falls
   * back to -1.
   */
  private DndConfig parseDndConfig(JSONObject dndJson) {
    return new DndConfig(dndJson.optLong("dnd_start_time", -1),
        dndJson.optLong("dnd_end_time", -1));
  }

  /**
   * getJSONObject throws when an element is not an object, and that fails the whole sync parse. A
   * campaign rejected by parseTriggerMessage is only dropped.
   */
  private List<Campaign> parseCampaigns(JSONArray campaignsArray) throws JSONException {
    List<Campaign> campaigns = new ArrayList<>(campaignsArray.length());
    for (int index = 0, count = campaignsArray.length(); index < count; index++) {
      JSONObject triggerJson = campaignsArray.getJSONObject(index);
      Campaign campaign = parseTriggerMessage(triggerJson);
      if (campaign != null) {
        campaigns.add(campaign);
      }
    }
    return campaigns;
  }

  /**
   * Converts JSON object to [Campaign].
   *
   * @param triggerJson JSON Object to be converted
   * @return Campaign object. In case of invalid JSON, returns 'null'.
   * @see Campaign
   * @see JSONObject
   */
  private Campaign parseTriggerMessage(JSONObject triggerJson) {
    try {
      // Every campaign keeps its id, status and full JSON. Non-active campaigns are returned too,
      // with type, trigger event, display config and times left unset.
      Campaign campaign = new Campaign(
          triggerJson.getString("campaign_id"),
          triggerJson.getString("status"),
          triggerJson);

      if (campaign.getStatus().equals("active")) {
        campaign.setCampaignType(
            triggerJson.getString("type"));
        campaign.setTriggerEvent(new TriggerEvent(
            triggerJson.getString("trigger_event_name"),
            triggerJson.getJSONObject("condition")));

        campaign.setCampaignType(
            triggerJson.getString("type"));
        campaign.setTriggerEvent(new TriggerEvent(
            triggerJson.getString("trigger_event_name"),
            triggerJson.getJSONObject("condition")));

        long maxCount, showDelay, minDelay, maxSyncDelay, priority;
        boolean shouldShowOffline;
        boolean shouldIgnoreDnd;

        // These fields are required: a missing one throws, and the campaign is dropped from the
        // list.
        maxCount =
            triggerJson.getLong("max_times");
        showDelay =
            triggerJson.getLong("show_delay");
        minDelay = triggerJson
            .getLong("min_delay_between_notifications");
        shouldShowOffline =
            triggerJson.getBoolean("should_support_offline");
        maxSyncDelay = triggerJson
            .getLong("max_sync_delay");
        // Priority is optional and defaults to 3.
        priority = triggerJson
            .optLong("priority", 3);
        shouldIgnoreDnd =
            triggerJson.getBoolean("should_ignore_dnd");

        campaign.setDisplayConfig(
            new DisplayConfig(maxCount, showDelay, minDelay, shouldShowOffline, maxSyncDelay,
                priority, shouldIgnoreDnd));
        campaign.setLastUpdatedTime(
            triggerJson.getLong("last_updated"));
        campaign.setExpiryTime(
            triggerJson.getLong("expiry"));
        // optJSONObject gives null when "payload" is absent. CampaignMapper then omits the payload
        // column.
        campaign.setPayload(triggerJson.optJSONObject("payload"));
      }
      return campaign;
    } catch (Exception e) {
      Logger.e(logTag + " jsonToTriggerMessage() : ", e);
    }
    return null;
  }

  /**
   * Converts [Response] from API to [SyncResponse].
   *
   * @param networkResponse response received from the sync API, may be null
   * @return SyncResponse object extracted from API response. If response parsing is successful,
   * returns a successful [SyncResponse] with the sync data, else a failed one without data.
   * @see Response
   * @see SyncResponse
   */
  public SyncResponse parseSyncResponse(Response networkResponse) {
    try {
      // A null response, a non-200 code or an empty body is reported as a failure without data,
      // not thrown.
      if (networkResponse == null ||
          networkResponse.responseCode != 200
          || CoreUtils.isEmptyString(networkResponse.responseBody)) {
        return new SyncResponse(false, null);
      }
      Logger.d(logTag + " parseSyncResponse() : Parsing response.");

      JSONObject responseJson = new JSONObject(networkResponse.responseBody);
      long minDelayAcrossCampaigns;
      DndConfig dndConfig;
      List<Campaign> campaigns;

      // "min_delay_across_campaigns" and "campaigns" are required. If either is missing, the whole
      // sync fails rather than returning partial data.
      minDelayAcrossCampaigns =
          responseJson.getLong("min_delay_across_campaigns");
      dndConfig = parseDndConfig(responseJson);
      campaigns = parseCampaigns(
          responseJson.getJSONArray("campaigns"));

      return new SyncResponse(true, new SyncData(minDelayAcrossCampaigns, dndConfig, campaigns));
    } catch (Exception e) {
      Logger.e(logTag + " parseSyncResponse() : ", e);
    }
    return new SyncResponse(false, null);
  }

  /**
   * Converts [Response] from API to [UisResponse].
   *
   * @param networkResponse response received from the UIS API, may be null
   * @return UisResponse object extracted from API response. If response parsing is successful,
   * returns a successful [UisResponse] with the UIS data, else a failed one without data.
   * @see Response
   * @see UisResponse
   */
  public UisResponse parseUisResponse(Response networkResponse) {
    try {
      if (networkResponse == null || networkResponse.responseCode != 200
          || CoreUtils.isEmptyString(networkResponse.responseBody)) {
        return new UisResponse(false, null);
      }
      JSONObject responseJson = new JSONObject(networkResponse.responseBody);
      // All UIS fields are optional: both flags default to false and the payload to an empty
      // object. Any 200 response whose body parses as a JSON object therefore counts as success.
      UisData uisData =
          new UisData(
              responseJson.optBoolean("user_in_segment", false),
              responseJson.optBoolean("show_notification", false),
              responseJson.optJSONObject("payload") != null
                  ? responseJson.optJSONObject("payload")
                  : new JSONObject());
      return new UisResponse(true, uisData);
    } catch (Exception e) {
      Logger.e(logTag + " parseUisResponse() : ", e);
    }
    return new UisResponse(false, null);
  }
}
