package com.moengage.inapp.internal.model;

public class InAppConfig {

    private final long showCount;
    private final long lastShownTime;

    public InAppConfig(long showCount, long lastShownTime) {
        this.showCount = showCount;
        this.lastShownTime = lastShownTime;
    }

    public long getShowCount() {
        return showCount;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }
}
