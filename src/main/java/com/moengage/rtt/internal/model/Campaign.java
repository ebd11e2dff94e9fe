package com.moengage.rtt.internal.model;

import org.json.JSONObject;

public class Campaign {

  private long id = -1;
  private final String campaignId;
  private final String status;
  private final JSONObject campaignPayload;
  private String campaignType;
  private TriggerEvent triggerEvent;
  private DisplayConfig displayConfig;
  private long lastUpdatedTime;
  private long expiryTime;
  private JSONObject payload;
  private ShowStats showStats = new ShowStats(0, 0);

  public Campaign(String campaignId, String status, JSONObject campaignPayload) {
    this.campaignId = campaignId;
    this.status = status;
    this.campaignPayload = campaignPayload;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getCampaignId() {
    return campaignId;
  }

  public String getStatus() {
    return status;
  }

  public JSONObject getCampaignPayload() {
    return campaignPayload;
  }

  public String getCampaignType() {
    return campaignType;
  }

  public void setCampaignType(String campaignType) {
    this.campaignType = campaignType;
  }

  public TriggerEvent getTriggerEvent() {
    return triggerEvent;
  }

  public void setTriggerEvent(TriggerEvent triggerEvent) {
    this.triggerEvent = triggerEvent;
  }

  public DisplayConfig getDisplayConfig() {
    return displayConfig;
  }

  public void setDisplayConfig(DisplayConfig displayConfig) {
    this.displayConfig = displayConfig;
  }

  public long getLastUpdatedTime() {
    return lastUpdatedTime;
  }

  public void setLastUpdatedTime(long lastUpdatedTime) {
    this.lastUpdatedTime = lastUpdatedTime;
  }

  public long getExpiryTime() {
    return expiryTime;
  }

  public void setExpiryTime(long expiryTime) {
    this.expiryTime = expiryTime;
  }

  public JSONObject getPayload() {
    return payload;
  }

  public void setPayload(JSONObject payload) {
    this.payload = payload;
  }

  public ShowStats getShowStats() {
    return showStats;
  }

  public void setShowStats(ShowStats showStats) {
    this.showStats = showStats;
  }
}
