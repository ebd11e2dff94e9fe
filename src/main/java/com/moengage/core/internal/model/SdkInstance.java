package com.moengage.core.internal.model;

public class SdkInstance {

    private final SdkConfig config;
    private boolean pushOptedOut;

    public SdkInstance(SdkConfig config) {
        this.config = config;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public boolean isPushOptedOut() {
        return pushOptedOut;
    }

    public void setPushOptedOut(boolean pushOptedOut) {
        this.pushOptedOut = pushOptedOut;
    }
}
