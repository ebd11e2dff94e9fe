/*
 * Checks MoEFireBaseHelper's push entry points through their effects: the token stored in
 * LocalStore, the listeners told of it, and the notifications posted to the system manager, which
 * Robolectric records. The helper comes from getInstance, and the SdkInstance comes from the
 * provider whose flags change what the helper does. Flags switched here therefore reach the helper
 * and have to be switched back after each test.
 */
package com.moengage.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.storage.LocalStore;
import com.moengage.firebase.internal.SdkInstanceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoEFireBaseHelperTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final MoEFireBaseHelper helper = MoEFireBaseHelper.Companion.getInstance();
  private final SdkInstance sdkInstance = SdkInstanceProvider.INSTANCE.getInstance(context);
  private final LocalStore localStore = new LocalStore(context);
  private final List<String> toldTokens = new ArrayList<>();

  /**
   * Switches the SDK back on and clears the opt-out, so a test that fails midway does not leave
   * either flag set for the next test.
   */
  @After
  public void resetFlags() {
    sdkInstance.getConfig().setSdkEnabled(true);
    sdkInstance.setPushOptedOut(false);
  }

  @Test
  public void passPushTokenStoresANewTokenAndTellsTheListenersOnce() {
    // The same token is passed twice; the store keeps it with registered_by app, and the listener
    // list holds one entry, so repeating the stored token must not notify again.
    helper.addListener(toldTokens::add);
    helper.passPushToken(context, "token_1");
    helper.passPushToken(context, "token_1");
    assertEquals("token_1", localStore.getString("push_token", null));
    assertEquals("app", localStore.getString("push_token_registered_by", null));
    assertEquals(List.of("token_1"), toldTokens);
  }

  @Test
  public void passPushTokenRejectsEmptyTokenDisabledSdkAndOptOut() {
    helper.addListener(toldTokens::add);
    // Three refusals in turn: an empty token, then a valid token while the SDK is disabled, then
    // another while push is opted out. None of them may be stored or reported.
    helper.passPushToken(context, "");
    sdkInstance.getConfig().setSdkEnabled(false);
    helper.passPushToken(context, "token_2");
    sdkInstance.getConfig().setSdkEnabled(true);
    sdkInstance.setPushOptedOut(true);
    helper.passPushToken(context, "token_3");
    assertNull(localStore.getString("push_token", null));
    assertTrue(toldTokens.isEmpty());
  }

  @Test
  public void passPushPayloadPostsANotificationWithTitleAndText() {
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    // Neither a payload sent while the SDK is disabled nor one without a message entry may post
    // anything.
    sdkInstance.getConfig().setSdkEnabled(false);
    helper.passPushPayload(context, Map.of("title", "Sale", "message", "Half price today"));
    sdkInstance.getConfig().setSdkEnabled(true);
    helper.passPushPayload(context, Map.of("title", "No message"));
    assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

    // With the SDK on and both entries present, exactly one notification appears, taking its title
    // from title and its text from message.
    helper.passPushPayload(context, Map.of("title", "Sale", "message", "Half price today"));
    List<Notification> notifications = shadowOf(manager).getAllNotifications();
    assertEquals(1, notifications.size());
    assertEquals("Sale",
        notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Half price today",
        notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }
}
