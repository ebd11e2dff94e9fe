package com.moengage.inapp.internal.model.campaign;

/**
 * Status of a stored campaign; storage keeps its ordinal.
 */
public enum CampaignStatus {
    ACTIVE, INACTIVE, EXPIRED
}
