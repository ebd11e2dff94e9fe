/*
 * Maps campaigns between their in-memory form and database rows: toContentValues writes a
 * campaign's fields under named columns, toCampaign reads one cursor row back by fixed column
 * position, and toCampaigns walks a cursor calling toCampaign for each row. The two directions
 * must agree, since the reader depends on the query returning columns in the index order it uses,
 * not on names. Booleans travel as 1/0 integers, and a missing payload becomes an empty JSON
 * object on the way back.
 */
package com.moengage.rtt.internal.storage.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.moengage.core.internal.logger.Logger;
import com.moengage.rtt.internal.model.Campaign;
import com.moengage.rtt.internal.model.DisplayConfig;
import com.moengage.rtt.internal.model.ShowStats;
import com.moengage.rtt.internal.model.TriggerEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

/**
 * Converts [Campaign] to [ContentValues] and [Cursor] rows to [Campaign].
 */
public final class CampaignMapper {

  private final String logTag = "RTT_1.2.00_MarshallingHelper";

  /**
   * Converts a [Campaign] entity to [ContentValues] that can be used as a row to insert in a table.
   *
   * @param campaign Campaign instance
   * @return [ContentValues] object
   * @see Campaign
   * @see ContentValues
   */
  public ContentValues toContentValues(Campaign campaign) {
    ContentValues values = new ContentValues();
    // An id of -1 leaves _id out of the values; any other id is written so the row carries that
    // key.
    if (campaign.getId() != -1) {
      values.put("_id", campaign.getId());
    }
    values.put("campaign_id", campaign.getCampaignId());
    values.put("campaign_type", campaign.getCampaignType());
    values
        .put("event_name",
            campaign.getTriggerEvent().getEventName());
    // A null payload writes no payload key; when read back, a null column becomes an empty JSON
    // object.
    if (campaign.getPayload() != null) {
      values
          .put("payload",
              String.valueOf(campaign.getPayload()));
    }
    values
        .put("campaign_payload",
            campaign.getCampaignPayload().toString());
    values.put("max_count",
        campaign.getDisplayConfig().getMaxCount());
    values.put("minimum_delay",
        campaign.getDisplayConfig().getMinimumDelay());
    // Booleans are stored as 1 or 0 because toCampaign treats only a stored 1 as true.
    values.put("should_show_offline",
        campaign.getDisplayConfig().shouldShowOffline() ? 1 : 0);
    values.put("max_sync_delay_time",
        campaign.getDisplayConfig().getMaxSyncDelay());
    values.put("expiry_time", campaign.getExpiryTime());
    values.put("priority",
        campaign.getDisplayConfig().getPriority());
    values.put("should_ignore_dnd",
        campaign.getDisplayConfig().shouldIgnoreDnd() ? 1 : 0);
    values.put("delay_before_showing",
        campaign.getDisplayConfig().getShowDelay());
    values.put("status", campaign.getStatus());
    values.put("last_updated_time",
        campaign.getLastUpdatedTime());
    values.put("show_count",
        campaign.getShowStats().getShowCount());
    values.put("last_show_time",
        campaign.getShowStats().getLastShowTime());
    return values;
  }

  /**
   * Converts [Cursor] to [Campaign] object.
   *
   * @param cursor Cursor to be converted
   * @return On successful conversion a [Campaign] object is returned Else, returns null
   * @see Campaign
   */
  public Campaign toCampaign(Cursor cursor) {
    try {
      // Campaign id, status and the stored campaign JSON come from columns 1, 15 and 4; any
      // failure reading the row, such as unparseable JSON text, goes to the catch below and yields
      // null.
      Campaign campaign = new Campaign(
          cursor.getString(1),
          cursor.getString(15),
          new JSONObject(cursor.getString(4)));
      campaign.setId(cursor.getLong(0));
      campaign.setCampaignType(
          cursor.getString(5));
      // The trigger condition is rebuilt from the condition key of the stored campaign JSON, and
      // is an empty object if that key is absent.
      campaign.setTriggerEvent(new TriggerEvent(cursor.getString(
          2),
          campaign.getCampaignPayload().has("condition") ? new JSONObject(
              campaign.getCampaignPayload().getString("condition")) : new JSONObject()));

      long maxCount, showDelay, minDelay, maxSyncDelay, priority;
      boolean shouldShowOffline;
      boolean shouldIgnoreDnd;
      maxCount =
          cursor.getLong(6);
      showDelay = cursor.getLong(17);
      minDelay = cursor.getLong(7);
      // Only a stored 1 reads as true; 0 or any other number reads as false.
      shouldShowOffline =
          cursor.getLong(8) == 1;
      maxSyncDelay =
          cursor.getLong(9);
      priority = cursor.getLong(11);
      shouldIgnoreDnd =
          cursor.getLong(16) == 1;
      campaign.setDisplayConfig(
          new DisplayConfig(maxCount, showDelay, minDelay, shouldShowOffline, maxSyncDelay,
              priority, shouldIgnoreDnd));
      campaign.setLastUpdatedTime(
          cursor.getLong(14));
      campaign.setShowStats(new ShowStats(
          cursor.getLong(12),
          cursor.getLong(13)));
      campaign.setExpiryTime(
          cursor.getLong(10));
      String payload =
          cursor.getString(3);
      campaign.setPayload(payload != null ? new JSONObject(payload) : new JSONObject());
      return campaign;
    } catch (Exception e) {
      Logger.e(logTag + " campaignFromCursor() : ", e);
    }
    return null;
  }

  /**
   * Converts [Cursor] to list of [Campaign] objects.
   *
   * @param cursor Cursor to be converted
   * @return On successful conversion, returns list of [Campaign] objects. Else, returns empty list.
   * @see Campaign
   */
  public List<Campaign> toCampaigns(Cursor cursor) {
    // moveToFirst returns false on an empty cursor, so no rows gives an empty list.
    if (!cursor.moveToFirst()) {
      return CollectionsKt.emptyList();
    }
    List<Campaign> campaigns = new ArrayList<>(cursor.getCount());
    do {
      Campaign campaign = toCampaign(cursor);
      // Rows that toCampaign cannot convert are dropped, so the list can be shorter than getCount.
      if (campaign != null) {
        campaigns.add(campaign);
      }
    } while (cursor.moveToNext());
    return campaigns;
  }
}
