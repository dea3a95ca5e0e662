package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What the init request sends.
 */
public class InitModel {
    public String appId;
    public String sdkVersion;
    /**
     * sdkVersion is the SDK's version and appVersion the host app's; the two are sent separately.
     */
    public String appVersion;
}
