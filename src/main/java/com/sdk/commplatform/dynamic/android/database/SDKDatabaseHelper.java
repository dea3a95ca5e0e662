package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLite database of the SDK's tables.
 */
class SDKDatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "gamesdk.db";
    private static final int VERSION = 1;

    static final String EXT_SDK = "ext_sdk_info";
    static final String RECORD_DATA = "record_data";

    private SDKDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /** Opens the database; the caller closes it. */
    static SQLiteDatabase open(Context context) {
        return new SDKDatabaseHelper(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + EXT_SDK + " (providerId TEXT, pid TEXT, appid TEXT, appSecret TEXT)");
        db.execSQL("CREATE TABLE " + RECORD_DATA
                + " (webviewName TEXT, operationName TEXT, operationPeriod TEXT, operationResult TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
