package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;

import java.util.ArrayList;

/**
 * The partner SDK infos of the last init reply that named some.
 */
public class ExtSDKDataAdapter {

    public static void insert(Context context, ExtSDKInfo info) {
        ContentValues values = new ContentValues();
        values.put("providerId", info.providerId);
        values.put("pid", info.pid);
        values.put("appid", info.appid);
        values.put("appSecret", info.appSecret);
        try (SQLiteDatabase db = SDKDatabaseHelper.open(context)) {
            db.insert(SDKDatabaseHelper.EXT_SDK, null, values);
        }
    }

    public static void delete(Context context) {
        try (SQLiteDatabase db = SDKDatabaseHelper.open(context)) {
            db.delete(SDKDatabaseHelper.EXT_SDK, null, null);
        }
    }

    public static ArrayList<ExtSDKInfo> query(Context context) {
        ArrayList<ExtSDKInfo> infos = new ArrayList<>();
        try (SQLiteDatabase db = SDKDatabaseHelper.open(context);
             Cursor cursor = db.query(SDKDatabaseHelper.EXT_SDK,
                new String[] {"providerId", "pid", "appid", "appSecret"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ExtSDKInfo info = new ExtSDKInfo();
                info.providerId = cursor.getString(0);
                info.pid = cursor.getString(1);
                info.appid = cursor.getString(2);
                info.appSecret = cursor.getString(3);
                infos.add(info);
            }
        }
        return infos;
    }
}
