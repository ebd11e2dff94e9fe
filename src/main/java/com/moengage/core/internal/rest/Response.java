package com.moengage.core.internal.rest;

public class Response {

    public final int responseCode;
    public final String responseBody;

    public Response(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }
}
