package com.moengage.inapp.internal.model.campaign;

import org.json.JSONObject;

public class InAppCampaign {

    private final String campaignId;
    private final CampaignStatus status;
    private final boolean isTest;
    private final boolean isSelfHandled;
    private final String triggerEventName;
    private final long expiryTime;
    private final JSONObject payload;

    public InAppCampaign(String campaignId, CampaignStatus status, boolean isTest,
            boolean isSelfHandled, String triggerEventName, long expiryTime, JSONObject payload) {
        this.campaignId = campaignId;
        this.status = status;
        this.isTest = isTest;
        this.isSelfHandled = isSelfHandled;
        this.triggerEventName = triggerEventName;
        this.expiryTime = expiryTime;
        this.payload = payload;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public CampaignStatus getStatus() {
        return status;
    }

    public boolean isTest() {
        return isTest;
    }

    public boolean isSelfHandled() {
        return isSelfHandled;
    }

    public String getTriggerEventName() {
        return triggerEventName;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
