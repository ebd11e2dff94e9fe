package com.moengage.core.internal.rest;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public class Request {

    public final Uri uri;
    public final RequestBuilder.RequestType requestType;
    public final Map<String, String> headers;
    public final JSONObject body;

    public Request(Uri uri, RequestBuilder.RequestType requestType, Map<String, String> headers,
            JSONObject body) {
        this.uri = uri;
        this.requestType = requestType;
        this.headers = headers;
        this.body = body;
    }
}
