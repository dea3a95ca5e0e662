package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What the version check sends.
 */
public class CheckVersionModel {
    public String appId;
    /**
     * Both fields go out exactly as set; nothing here checks or trims them.
     */
    public String appVersion;
}
