/*
 * Declares the storage operations an in-app campaign store offers: totals and size, lookups by id,
 * trigger event or status, inserts, updates and status changes, show-count and last-shown
 * bookkeeping, expiry and full clearing, and the last sync time. The interface holds no state
 * itself; every call is answered by whichever implementation is supplied.
 */
package com.moengage.inapp.internal.storage.repository;

import com.moengage.core.internal.model.StatsPayload;
import com.moengage.core.storage.LocalStore;
import com.moengage.inapp.internal.model.CampaignEntity;
import com.moengage.inapp.internal.model.InAppConfig;
import com.moengage.inapp.internal.model.campaign.CampaignStatus;
import com.moengage.inapp.internal.model.campaign.InAppCampaign;

import java.util.List;
import java.util.Set;

import org.json.JSONException;

public interface CampaignRepository {

    long getTotalSize();

    long getCampaignCount();

    boolean hasCampaigns();

    Set<String> getCampaignIds();

    StatsPayload getStatsJson() throws JSONException;

    LocalStore getLocalStore();

    InAppConfig getConfig();

    /**
     * CampaignState.updateFrom calls getAllCampaigns, then getCampaignIds, then getTestCampaigns
     * to refresh its cached copy.
     */
    List<InAppCampaign> getAllCampaigns();

    List<InAppCampaign> getTestCampaigns();

    List<InAppCampaign> getSelfHandledCampaigns();

    List<InAppCampaign> getCampaignsByTrigger(String eventName);

    List<CampaignEntity> getCampaignsByStatus(int status);

    InAppCampaign getCampaignById(String campaignId);

    long insertCampaign(CampaignEntity campaign);

    void saveCampaigns(List<? extends InAppCampaign> campaigns);

    void updateShowCount(long count);

    void updateLastShown(long timestamp);

    int updateCampaign(CampaignEntity campaign);

    int updateStatus(CampaignStatus status, String campaignId);

    void deleteCampaign(long campaignId);

    void deleteCampaignById(long campaignId);

    void clearExpired();

    void clearAll();

    long getLastSyncTime();

    void setLastSyncTime(long time);


}
