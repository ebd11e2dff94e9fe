/*
 * Joins ApiManager to ResponseParser: each call builds and sends the request through ApiManager,
 * then passes its raw Response, which may be null when the call fails, to the parser, so a failure
 * comes back as an unsuccessful response object rather than null.
 */
package com.moengage.rtt.internal.network;

import com.moengage.rtt.internal.model.network.SyncRequest;
import com.moengage.rtt.internal.model.network.SyncResponse;
import com.moengage.rtt.internal.model.network.UisRequest;
import com.moengage.rtt.internal.model.network.UisResponse;

/**
 * Default Implementation of [RttApiService].
 */
public final class DefaultRttApiService implements RttApiService {

  private final ApiManager apiManager;
  private final ResponseParser responseParser;

  public DefaultRttApiService(ApiManager apiManager) {
    this.apiManager = apiManager;
    responseParser = new ResponseParser();
  }

  @Override
  public SyncResponse syncCampaign(SyncRequest syncRequest) {
    // The parser turns a null, non-200 or empty-body response into SyncResponse(false, null).
    return responseParser.parseSyncResponse(apiManager.syncCampaign(syncRequest));
  }

  @Override
  public UisResponse checkUserInSegment(UisRequest uisRequest) {
    return responseParser.parseUisResponse(apiManager.checkUserInSegment(uisRequest));
  }
}
