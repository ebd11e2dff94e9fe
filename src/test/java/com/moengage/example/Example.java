/*
 * Runs each of the library's main jobs once, as an app would, and prints each result instead of
 * asserting it. The jobs run in this order: a string-set conversion; push token and payload
 * handling through MoEFireBaseHelper; asset download and cleanup through InAppImageManager;
 * campaign storage through DefaultCampaignRepository and CampaignState; RTT sync and segment calls
 * through DefaultRttApiService; and a round trip of a synced campaign through the RTT table. One
 * local BackendStub serves both the API routes and the media files, so it must be up before the
 * first network job.
 */
package com.moengage.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.moengage.core.internal.model.BaseRequest;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.internal.utils.RestUtils;
import com.moengage.core.storage.LocalStore;
import com.moengage.core.utils.ApiUtilsKt;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.firebase.internal.SdkInstanceProvider;
import com.moengage.inapp.internal.model.CampaignEntity;
import com.moengage.inapp.internal.model.campaign.CampaignStatus;
import com.moengage.inapp.internal.storage.CampaignState;
import com.moengage.inapp.internal.storage.InAppImageManager;
import com.moengage.inapp.internal.storage.repository.DefaultCampaignRepository;
import com.moengage.rtt.internal.model.Campaign;
import com.moengage.rtt.internal.model.network.SyncRequest;
import com.moengage.rtt.internal.model.network.SyncResponse;
import com.moengage.rtt.internal.model.network.UisData;
import com.moengage.rtt.internal.model.network.UisRequest;
import com.moengage.rtt.internal.network.ApiManager;
import com.moengage.rtt.internal.network.DefaultRttApiService;
import com.moengage.rtt.internal.storage.CampaignContract;
import com.moengage.rtt.internal.storage.mapper.CampaignMapper;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library as an app calls it, each job once, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Example {

  private static void print(String job, Object result) {
    System.out.println(job + ": " + result);
  }

  @Test
  public void run() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Media files that the backend serves by file name from this temporary folder. The PNG is a
    // real 8 by 6 bitmap, so decoding it later gives a width.
    Path media = Files.createTempDirectory("cdn");
    Files.writeString(media.resolve("app.css"), "body { color: red; }");
    Files.writeString(media.resolve("anim.gif"), "GIF89a");
    try (OutputStream out = Files.newOutputStream(media.resolve("banner.png"))) {
      Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The data file path is relative, so it resolves against the working directory, and the run
    // must start from the folder that holds stubs.
    BackendStub backend = new BackendStub(Paths.get("stubs/backend/data.json"), media);
    String cdn = backend.getBaseUrl();
    // Set before any job, as RttTest also does before using DefaultRttApiService; the media URLs
    // below are built from cdn directly.
    RestUtils.setBaseUrl(cdn);

    // Expected to print SHOES and BAGS in some set order: the empty entry is dropped and the
    // repeated shoes is kept once, as ApiUtilsTest checks.
    print("set", ApiUtilsKt.jsonArrayToStringSet(new JSONArray("[\"shoes\",\"\",\"bags\",\"shoes\"]"), true));
    MoEFireBaseHelper helper = MoEFireBaseHelper.Companion.getInstance();
    // The listener is registered before passPushToken so that it hears this token;
    // MoEFireBaseHelperTest expects each new token to be reported once.
    helper.addListener(token -> print("listener told", token));
    helper.passPushToken(context, "token_123");
    // The token is expected under the push_token key of LocalStore.
    print("stored", new LocalStore(context).getString("push_token", null));
    helper.passPushPayload(context, Map.of("title", "Sale", "message", "Half price today"));
    // Robolectric's shadow records posted notifications, so get(0) is the one just built from the
    // title and message entries; it throws if nothing was posted.
    Notification notification = shadowOf(context.getSystemService(NotificationManager.class))
        .getAllNotifications().get(0);
    print("notification", notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));

    InAppImageManager images = new InAppImageManager(context);
    // Prints 1, the number of files saved, with css/app.css stored in a folder below getHtmlPath
    // for c1.
    print("files saved", images.downloadAndSaveFiles("c1", Map.of("css/app.css", cdn + "/app.css"))
        + ", html path " + images.getHtmlPath("c1"));
    // The PNG comes back decoded, 8 wide, and the GIF comes back as a file whose name ends in
    // .gif; both are kept for campaign c1.
    print("image", images.getImageFromUrl(context, cdn + "/banner.png", "c1").getWidth()
        + " wide, gif " + images.getGifFromUrl(cdn + "/anim.gif", "c1").getName());
    // Only c1's HTML folder goes, so html left prints false; InAppImageManagerTest shows that the
    // cached GIF stays until deleteAssetsForCampaignIds.
    images.deleteHtmlAssetsForCampaignIds(Set.of("c1"));
    print("html left", new File(images.getHtmlPath("c1")).exists());

    DefaultCampaignRepository repository = new DefaultCampaignRepository(context);
    // One day ahead in milliseconds (86,400,000), so neither campaign counts as expired.
    long expiry = System.currentTimeMillis() + 86_400_000L;
    // The third argument is the test flag, so c2 is the one that CampaignState lists as pending.
    repository.saveCampaigns(List.of(
        new CampaignEntity("c1", CampaignStatus.ACTIVE, false, false, "ADD_TO_CART", expiry, new JSONObject()),
        new CampaignEntity("c2", CampaignStatus.ACTIVE, true, false, "APP_OPEN", expiry, new JSONObject())));
    CampaignState state = new CampaignState();
    // updateFrom reads the rows that exist at call time, so it must follow saveCampaigns; this
    // prints ids c1 and c2, pending 1.
    state.updateFrom(repository);
    print("ids", state.getCampaignIds() + ", pending " + state.getPendingCampaigns().size());

    // The same provider gives MoEFireBaseHelperTest the instance whose flags change the helper's
    // behaviour. RttTest shows that an instance with an empty app id makes syncCampaign fail with
    // null syncData, and the loop below would then throw.
    SdkInstance sdkInstance = SdkInstanceProvider.INSTANCE.getInstance(context);
    DefaultRttApiService rtt = new DefaultRttApiService(new ApiManager());
    // Last sync time 1000 and the held id rtt_gone: as in RttTest, the answer should list
    // rtt_cart, updated after that time, and then rtt_gone with status expired, since it is held
    // but not active.
    SyncResponse sync = rtt.syncCampaign(
        new SyncRequest(new BaseRequest(), sdkInstance, 1000, Set.of("rtt_gone"), "UTC"));
    for (Campaign campaign : sync.syncData.campaigns) {
      print("synced", campaign.getCampaignId() + " " + campaign.getStatus());
    }
    BaseRequest user = new BaseRequest();
    // RttTest shows user_1 counted in the rtt_cart segment and user_2 not, so this prints true
    // together with the campaign payload.
    user.defaultParams.putString("unique_id", "user_1");
    UisData uis = rtt.checkUserInSegment(
        new UisRequest(user, sdkInstance, "rtt_cart", new JSONObject(), "UTC")).uisData;
    print("in segment", uis.isUserInSegment + ", payload " + uis.payload);

    // SQLiteDatabase.create(null) opens an in-memory database, so the table starts empty on every
    // run.
    SQLiteDatabase database = SQLiteDatabase.create(null);
    database.execSQL(CampaignContract.DDL_CAMPAIGNS);
    CampaignMapper mapper = new CampaignMapper();
    // The first synced campaign, rtt_cart, is written as one row, and insert assigns the _id that
    // toCampaigns reads back as getId.
    database.insert(CampaignContract.TABLE_NAME, null, mapper.toContentValues(sync.syncData.campaigns.get(0)));
    try (Cursor cursor = database.query(CampaignContract.TABLE_NAME, null, null, null, null, null, null)) {
      // The table holds only the row just inserted, so get(0) is that campaign, with the generated
      // id 1.
      Campaign row = mapper.toCampaigns(cursor).get(0);
      print("row", row.getId() + " " + row.getCampaignId() + " " + row.getTriggerEvent().getEventName());
    }
    // Stopped after the last network job; the tests do the same in an @After method.
    backend.stop();
  }
}
