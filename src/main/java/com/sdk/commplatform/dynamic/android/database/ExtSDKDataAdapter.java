/*
 * Keeps partner SDK infos (provider id, pid, app id, secret) in the ext_sdk_info table. insert
 * adds one row per info, query returns all rows in table order as ExtSDKInfo objects, and delete
 * empties the table. Replacing the stored set therefore means a delete followed by inserts.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;

import java.util.ArrayList;

/**
 * The partner SDK infos of the last init reply that named some.
 */
public class ExtSDKDataAdapter {
    private static final String[] COLUMNS = {"providerId", "pid", "appid", "appSecret"};

    public static void insert(Context context, ExtSDKInfo info) {
        SDKDatabaseHelper.insert(context, SDKDatabaseHelper.EXT_SDK, COLUMNS, info.providerId, info.pid, info.appid,
                info.appSecret);
    }

    /**
     * Clears every stored info; query then returns an empty list, not null.
     */
    public static void delete(Context context) {
        SDKDatabaseHelper.delete(context, SDKDatabaseHelper.EXT_SDK);
    }

    public static ArrayList<ExtSDKInfo> query(Context context) {
        ArrayList<ExtSDKInfo> infos = new ArrayList<>();
        for (String[] row : SDKDatabaseHelper.query(context, SDKDatabaseHelper.EXT_SDK, COLUMNS)) {
            ExtSDKInfo info = new ExtSDKInfo();
            info.providerId = row[0];
            info.pid = row[1];
            info.appid = row[2];
            info.appSecret = row[3];
            infos.add(info);
        }
        return infos;
    }
}
