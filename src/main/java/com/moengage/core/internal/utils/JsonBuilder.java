package com.moengage.core.internal.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    private final JSONObject jsonObject;

    public JsonBuilder() {
        this(new JSONObject());
    }

    public JsonBuilder(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JsonBuilder putString(String key, String value) throws JSONException {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder putLong(String key, long value) throws JSONException {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder putJsonArray(String key, JSONArray value) throws JSONException {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder putJsonObject(String key, JSONObject value) throws JSONException {
        jsonObject.put(key, value);
        return this;
    }

    public JSONObject build() {
        return jsonObject;
    }
}
