/*
 * Holds the RTT campaign table's name and create statement; the tests run the statement on a new
 * in-memory database, then insert rows built by CampaignMapper.toContentValues.
 */
package com.moengage.rtt.internal.storage;

/**
 * The RTT campaign table. Its column order is the one CampaignMapper.toCampaign reads by index.
 */
public final class CampaignContract {

  public static final String TABLE_NAME = "RTT_CAMPAIGNS";

  /**
   * IF NOT EXISTS lets this run without error where the table already exists. SQLite fills _id on
   * insert, and insert returns that id.
   */
  public static final String DDL_CAMPAIGNS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
      + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
      + "campaign_id TEXT, "
      + "event_name TEXT, "
      + "payload TEXT, "
      + "campaign_payload TEXT, "
      + "campaign_type TEXT, "
      + "max_count INTEGER, "
      + "minimum_delay INTEGER, "
      + "should_show_offline INTEGER, "
      + "max_sync_delay_time INTEGER, "
      + "expiry_time INTEGER, "
      + "priority INTEGER, "
      + "show_count INTEGER, "
      + "last_show_time INTEGER, "
      + "last_updated_time INTEGER, "
      + "status TEXT, "
      + "should_ignore_dnd INTEGER, "
      + "delay_before_showing INTEGER)";

  private CampaignContract() {
  }
}
