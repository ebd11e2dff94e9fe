/*
 * Checks the in-app campaign store: DefaultCampaignRepository saving, replacing, querying,
 * expiring and persisting counters, and CampaignState taking a snapshot from it. Each test first
 * saves the same three campaigns through saveThree. Between them they cover active and inactive,
 * test and self-handled, two trigger events and one long-past expiry.
 */
package com.moengage.inapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.moengage.inapp.internal.model.CampaignEntity;
import com.moengage.inapp.internal.model.campaign.CampaignStatus;
import com.moengage.inapp.internal.model.campaign.InAppCampaign;
import com.moengage.inapp.internal.storage.CampaignState;
import com.moengage.inapp.internal.storage.repository.DefaultCampaignRepository;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CampaignStateTest {

  /**
   * One day after class load, in milliseconds, so campaigns given this expiry survive
   * clearExpired.
   */
  private static final long FUTURE = System.currentTimeMillis() + 86_400_000L;

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Arguments follow the CampaignEntity constructor: id, status, test flag, self-handled flag,
   * trigger event name and expiry; the payload is always an empty object.
   */
  private static CampaignEntity campaign(String id, CampaignStatus status, boolean isTest,
      boolean isSelfHandled, String trigger, long expiry) {
    return new CampaignEntity(id, status, isTest, isSelfHandled, trigger, expiry, new JSONObject());
  }

  private static Set<String> ids(List<? extends InAppCampaign> campaigns) {
    return campaigns.stream().map(InAppCampaign::getCampaignId).collect(Collectors.toSet());
  }

  /**
   * c3 expires 1000 ms after the epoch, long past, so it is the only campaign that clearExpired
   * removes.
   */
  private void saveThree() {
    new DefaultCampaignRepository(context).saveCampaigns(List.of(
        campaign("c1", CampaignStatus.ACTIVE, false, false, "ADD_TO_CART", FUTURE),
        campaign("c2", CampaignStatus.ACTIVE, true, false, "APP_OPEN", FUTURE),
        campaign("c3", CampaignStatus.INACTIVE, false, true, "ADD_TO_CART", 1000)));
  }

  @Test
  public void updateFromTakesCampaignsIdsAndTestCampaignsAsPending() {
    saveThree();
    // Pending holds only c2, the campaign with the test flag. c3 is listed even though it is
    // inactive and expired, so updateFrom is expected to copy every row without filtering.
    CampaignState state = new CampaignState();
    state.updateFrom(new DefaultCampaignRepository(context));
    assertEquals(Set.of("c1", "c2", "c3"), ids(state.getCampaigns()));
    assertEquals(Set.of("c1", "c2", "c3"), state.getCampaignIds());
    assertEquals(Set.of("c2"), ids(state.getPendingCampaigns()));
  }

  @Test
  public void repositoryReplacesByCampaignIdFiltersClearsExpiredAndKeepsCounters() throws Exception {
    saveThree();
    DefaultCampaignRepository repository = new DefaultCampaignRepository(context);
    // Saving c1 again with a new trigger replaces its row by campaign id: the size stays 3, its
    // trigger becomes PURCHASE, and c3 is left alone under ADD_TO_CART.
    repository.saveCampaigns(List.of(
        campaign("c1", CampaignStatus.ACTIVE, false, false, "PURCHASE", FUTURE)));
    assertEquals(3, repository.getTotalSize());
    assertEquals("PURCHASE", repository.getCampaignById("c1").getTriggerEventName());
    assertEquals(Set.of("c3"), ids(repository.getCampaignsByTrigger("ADD_TO_CART")));
    assertEquals(Set.of("c3"), ids(repository.getSelfHandledCampaigns()));
    assertEquals(Set.of("c3"),
        ids(repository.getCampaignsByStatus(CampaignStatus.INACTIVE.ordinal())));
    // getCampaignCount is expected to give 2 of the 3 rows, leaving out c3, which is both inactive
    // and expired; the stats count that one row under INACTIVE.
    assertEquals(2, repository.getCampaignCount());
    assertEquals(1, repository.getStatsJson().stats.getLong("INACTIVE"));

    // After this, only the two campaigns with a future expiry remain.
    repository.clearExpired();
    assertEquals(Set.of("c1", "c2"), repository.getCampaignIds());

    // Show count, last shown time and last sync time are written to storage, not only held in
    // memory, so a new repository on the same context reads them back.
    repository.updateShowCount(4);
    repository.updateLastShown(99);
    repository.setLastSyncTime(123);
    DefaultCampaignRepository reopened = new DefaultCampaignRepository(context);
    assertEquals(4, reopened.getConfig().getShowCount());
    assertEquals(99, reopened.getConfig().getLastShownTime());
    assertEquals(123, reopened.getLastSyncTime());
  }
}
