/*
 * Result of DefaultRttApiService.checkUserInSegment: a success flag plus the segment answer.
 */
package com.moengage.rtt.internal.model.network;

public class UisResponse {

  public final boolean isSuccessful;
  /** Null when the call failed. */
  public final UisData uisData;

  public UisResponse(boolean isSuccessful, UisData uisData) {
    this.isSuccessful = isSuccessful;
    this.uisData = uisData;
  }
}
