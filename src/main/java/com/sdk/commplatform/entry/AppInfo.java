package com.sdk.commplatform.entry;

/**
 * The app id and app key that the game gives at init.
 */
public class AppInfo {
    /**
     * Both values start null, and nothing here checks what is set.
     */
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
