package com.moengage.rtt.internal.network;

import com.moengage.rtt.internal.model.network.SyncRequest;
import com.moengage.rtt.internal.model.network.SyncResponse;
import com.moengage.rtt.internal.model.network.UisRequest;
import com.moengage.rtt.internal.model.network.UisResponse;

/**
 * An interface that gives abstraction to the real-time trigger API calls.
 * The default implementation is given in [DefaultRttApiService]
 */
public interface RttApiService {

  /**
   * Calls campaign sync API and parses the API response.
   *
   * @param syncRequest SyncRequest object containing params to be used in API call
   * @return SyncResponse Response received from server
   * @see SyncRequest
   * @see SyncResponse
   */
  SyncResponse syncCampaign(SyncRequest syncRequest);

  /**
   * Calls campaign UIS API and parses the API response.
   *
   * @param uisRequest UisRequest object containing params to be used in API call
   * @return UisResponse Response received from server
   * @see UisRequest
   * @see UisResponse
   */
  UisResponse checkUserInSegment(UisRequest uisRequest);
}
