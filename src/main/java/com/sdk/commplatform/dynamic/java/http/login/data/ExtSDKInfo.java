package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * One partner SDK of the init reply, with the ids it starts with.
 */
public class ExtSDKInfo {
    public String providerId;
    public String pid;
    public String appid;
    public String appSecret;

    @Override
    public String toString() {
        // appSecret is left out of toString, so logging this object does not print it.
        return "ExtSDKInfo [providerId=" + providerId + ", pid=" + pid + ", appid=" + appid + "]";
    }
}
