/*
 * Reads both portal addresses, plain HTTP and HTTPS, from the SDKConfig singleton anew on each
 * call.
 */
package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.android.config.SDKConfig;

/**
 * The portal addresses, from SDKConfig.
 */
public class ServerUrl {
    public static String getPortalONEHttpAddr() {
        return SDKConfig.getInstance().getPortalOneHttpAddr();
    }

    public static String getPortalONEHttpsAddr() {
        return SDKConfig.getInstance().getPortalOneHttpsAddr();
    }
}
