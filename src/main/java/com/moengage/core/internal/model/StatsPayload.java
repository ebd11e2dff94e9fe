package com.moengage.core.internal.model;

import org.json.JSONObject;

public class StatsPayload {

    public final JSONObject stats;

    public StatsPayload(JSONObject stats) {
        this.stats = stats;
    }
}
