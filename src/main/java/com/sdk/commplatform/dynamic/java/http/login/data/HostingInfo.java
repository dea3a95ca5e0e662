/*
 * Holds the hosting settings that the init reply carries; toString leaves out spPassword, so
 * printing one never shows the password.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The hosting settings of the init reply.
 */
public class HostingInfo {
    public String clientID;
    public String spId;
    public String spPassword;
    public String hostingUrl;

    @Override
    public String toString() {
        return "HostingInfo [clientID=" + clientID + ", spId=" + spId + ", hostingUrl=" + hostingUrl + "]";
    }
}
