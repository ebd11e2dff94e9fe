package com.moengage.core.internal.utils;

import android.net.Uri;

import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.internal.rest.RequestBuilder;

/**
 * Builds requests to the SDK's backend, whose base URL the app sets.
 */
public final class RestUtils {

    private static String baseUrl;

    private RestUtils() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static Uri.Builder getBaseUriBuilder() {
        return Uri.parse(baseUrl).buildUpon();
    }

    public static RequestBuilder getRequestBuilder(Uri uri, RequestBuilder.RequestType requestType,
            SdkInstance sdkInstance) {
        return new RequestBuilder(uri, requestType)
                .addHeader("MOE-APPKEY", sdkInstance.getConfig().getAppId());
    }
}
