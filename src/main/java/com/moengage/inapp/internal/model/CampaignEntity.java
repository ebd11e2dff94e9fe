package com.moengage.inapp.internal.model;

import com.moengage.inapp.internal.model.campaign.CampaignStatus;
import com.moengage.inapp.internal.model.campaign.InAppCampaign;

import org.json.JSONObject;

/**
 * A campaign with its row id, -1 until it is stored.
 */
public class CampaignEntity extends InAppCampaign {

    private long id = -1;

    public CampaignEntity(String campaignId, CampaignStatus status, boolean isTest,
            boolean isSelfHandled, String triggerEventName, long expiryTime, JSONObject payload) {
        super(campaignId, status, isTest, isSelfHandled, triggerEventName, expiryTime, payload);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
