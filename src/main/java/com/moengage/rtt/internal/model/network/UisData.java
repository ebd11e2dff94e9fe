/*
 * Answer of a user-in-segment check: whether the user belongs to the campaign's segment, whether a
 * notification should be shown, and the payload that goes with it.
 */
package com.moengage.rtt.internal.model.network;

import org.json.JSONObject;

public class UisData {

  public final boolean isUserInSegment;
  public final boolean shouldShowNotification;
  public final JSONObject payload;

  public UisData(boolean isUserInSegment, boolean shouldShowNotification, JSONObject payload) {
    this.isUserInSegment = isUserInSegment;
    this.shouldShowNotification = shouldShowNotification;
    this.payload = payload;
  }
}
