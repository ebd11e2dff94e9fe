/*
 * Caches one snapshot of campaign data read from a CampaignRepository: all campaigns, their ids
 * and the test campaigns, which updateFrom replaces together and the getters hand out.
 */
package com.moengage.inapp.internal.storage;

import com.moengage.inapp.internal.model.campaign.InAppCampaign;
import com.moengage.inapp.internal.storage.repository.CampaignRepository;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class CampaignState {
    /**
     * Starting values are empty immutable collections, so getters called before the first
     * updateFrom return empty results rather than null.
     */
    private List<InAppCampaign> campaigns = Collections.emptyList();
    private Set<String> campaignIds = Collections.emptySet();
    private List<InAppCampaign> pendingCampaigns = Collections.emptyList();

    public final List<InAppCampaign> getCampaigns() {
        return campaigns;
    }

    public final void updateFrom(CampaignRepository repository) {
        campaigns = repository.getAllCampaigns();
        campaignIds = repository.getCampaignIds();
        pendingCampaigns = repository.getTestCampaigns();
    }

    public final List<InAppCampaign> getPendingCampaigns() {
        return pendingCampaigns;
    }

    public final Set<String> getCampaignIds() {
        return campaignIds;
    }
}
