/*
 * Checks the real-time trigger layer against a local BackendStub: DefaultRttApiService's sync and
 * user-in-segment calls, and CampaignMapper's round trip of a Campaign through the table built
 * from CampaignContract. Before each test the backend starts from the shared data file and
 * RestUtils is pointed at it. After each test it is stopped, so every test starts with a new
 * server.
 */
package com.moengage.rtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.moengage.core.internal.model.BaseRequest;
import com.moengage.core.internal.model.SdkConfig;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.internal.utils.RestUtils;
import com.moengage.rtt.internal.model.Campaign;
import com.moengage.rtt.internal.model.DisplayConfig;
import com.moengage.rtt.internal.model.ShowStats;
import com.moengage.rtt.internal.model.TriggerEvent;
import com.moengage.rtt.internal.model.network.SyncRequest;
import com.moengage.rtt.internal.model.network.SyncResponse;
import com.moengage.rtt.internal.model.network.UisData;
import com.moengage.rtt.internal.model.network.UisRequest;
import com.moengage.rtt.internal.network.ApiManager;
import com.moengage.rtt.internal.network.DefaultRttApiService;
import com.moengage.rtt.internal.storage.CampaignContract;
import com.moengage.rtt.internal.storage.mapper.CampaignMapper;

import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import backend.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RttTest {

  /**
   * An instance with app id app_1; the first test shows that an empty app id makes the call fail.
   */
  private final SdkInstance sdkInstance = new SdkInstance(new SdkConfig("app_1"));
  private final DefaultRttApiService service = new DefaultRttApiService(new ApiManager());
  private BackendStub backend;

  @Before
  public void startBackend() throws Exception {
    backend = new BackendStub(Paths.get("stubs/backend/data.json"), Paths.get("stubs"));
    RestUtils.setBaseUrl(backend.getBaseUrl());
  }

  @After
  public void stopBackend() {
    backend.stop();
  }

  @Test
  public void syncCampaignGivesUpdatedCampaignsAndHeldIdsThatAreNoLongerActive() {
    // Last sync time 1000 with two held ids. The answer should hold rtt_cart, updated after that
    // time, and an expired entry for rtt_gone, which is held but not active. rtt_welcome, held and
    // not updated since, should not appear.
    SyncResponse response = service.syncCampaign(new SyncRequest(new BaseRequest(), sdkInstance,
        1000, Set.of("rtt_welcome", "rtt_gone"), "UTC"));
    assertTrue(response.isSuccessful);
    assertEquals(900, response.syncData.minimumDelay);
    assertEquals(1320, response.syncData.dndConfig.startTime);
    List<Campaign> campaigns = response.syncData.campaigns;
    assertEquals(2, campaigns.size());
    Campaign cart = campaigns.get(0);
    assertEquals("rtt_cart", cart.getCampaignId());
    assertEquals("ADD_TO_CART", cart.getTriggerEvent().getEventName());
    // Display settings are read from each campaign's JSON into DisplayConfig: max count 3,
    // priority 2 and offline showing on for rtt_cart.
    assertEquals(3, cart.getDisplayConfig().getMaxCount());
    assertEquals(2, cart.getDisplayConfig().getPriority());
    assertTrue(cart.getDisplayConfig().shouldShowOffline());
    // The expired entry comes last because the backend appends entries for held ids after all
    // updated campaigns.
    assertEquals("rtt_gone", campaigns.get(1).getCampaignId());
    assertEquals("expired", campaigns.get(1).getStatus());

    // With an empty app id the call must fail and carry no sync data; the backend refuses requests
    // whose MOE-APPKEY header is missing or empty.
    SdkInstance withoutAppId = new SdkInstance(new SdkConfig(""));
    response = service.syncCampaign(new SyncRequest(new BaseRequest(), withoutAppId, 0,
        Set.of(), "UTC"));
    assertFalse(response.isSuccessful);
    assertNull(response.syncData);
  }

  @Test
  public void checkUserInSegmentTellsMembersFromOthers() throws Exception {
    BaseRequest member = new BaseRequest();
    // The backend compares the unique_id query param with the campaign's segment list, and user_1
    // is on rtt_cart's list.
    member.defaultParams.putString("unique_id", "user_1");
    UisData data = service.checkUserInSegment(
        new UisRequest(member, sdkInstance, "rtt_cart", new JSONObject(), "UTC")).uisData;
    // The backend sets show_notification only for a member of an active campaign, so true here
    // also means that rtt_cart is active.
    assertTrue(data.isUserInSegment);
    assertTrue(data.shouldShowNotification);
    assertEquals("Left something?", data.payload.getString("title"));

    BaseRequest other = new BaseRequest();
    other.defaultParams.putString("unique_id", "user_2");
    data = service.checkUserInSegment(
        new UisRequest(other, sdkInstance, "rtt_cart", new JSONObject(), "UTC")).uisData;
    // A user outside the segment gets false for both flags; the payload is not checked here.
    assertFalse(data.isUserInSegment);
    assertFalse(data.shouldShowNotification);
  }

  @Test
  public void campaignRowsRoundTripThroughTheTable() throws Exception {
    // Every stored field is set to a value of its own, so a column read back from the wrong index
    // would break the ContentValues comparison below.
    Campaign campaign = new Campaign("rtt_cart", "active",
        new JSONObject("{\"condition\":{\"product\":\"shoes\"}}"));
    campaign.setCampaignType("general");
    campaign.setTriggerEvent(new TriggerEvent("ADD_TO_CART", new JSONObject()));
    campaign.setDisplayConfig(new DisplayConfig(3, 5, 3600, true, 86400, 2, false));
    campaign.setLastUpdatedTime(2000);
    campaign.setExpiryTime(4102444800000L);
    campaign.setPayload(new JSONObject("{\"title\":\"Hi\"}"));
    campaign.setShowStats(new ShowStats(1, 1500));
    CampaignMapper mapper = new CampaignMapper();
    SQLiteDatabase database = SQLiteDatabase.create(null);
    database.execSQL(CampaignContract.DDL_CAMPAIGNS);
    // insert returns the new row's generated _id, or -1 if the insert fails.
    long id = database.insert(CampaignContract.TABLE_NAME, null, mapper.toContentValues(campaign));

    Cursor cursor = database.query(CampaignContract.TABLE_NAME, null, null, null, null, null, null);
    Campaign read = mapper.toCampaigns(cursor).get(0);
    cursor.close();
    // Only the read row carries the generated id, so it is copied onto the original first; without
    // that, the two campaigns could differ in the id alone.
    campaign.setId(id);
    // Comparing both campaigns through toContentValues checks every mapped column at once; nested
    // JSON and single getters are then checked on the read object directly.
    assertEquals(mapper.toContentValues(campaign), mapper.toContentValues(read));
    assertEquals("shoes", read.getTriggerEvent().getCondition().getString("product"));
    assertEquals(3600, read.getDisplayConfig().getMinimumDelay());
    database.close();
  }
}
