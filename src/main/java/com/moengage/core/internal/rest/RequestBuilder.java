package com.moengage.core.internal.rest;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestBuilder {

    public enum RequestType {
        GET, POST
    }

    private final Uri uri;
    private final RequestType requestType;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private JSONObject body;

    public RequestBuilder(Uri uri, RequestType requestType) {
        this.uri = uri;
        this.requestType = requestType;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public RequestBuilder addBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public Request build() {
        return new Request(uri, requestType, headers, body);
    }
}
