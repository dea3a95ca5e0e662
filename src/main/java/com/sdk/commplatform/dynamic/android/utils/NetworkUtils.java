/*
 * Names the active network for reports: the type name of ConnectivityManager's active NetworkInfo
 * when that network is connected, otherwise NONE.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The name of the active network type ("WIFI", "MOBILE", ...), or "NONE".
 */
public class NetworkUtils {
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, no active network, or a network that is still connecting all give NONE.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
