/*
 * Owns the SQLite file gamesdk.db and its four tables, and gives the adapters three table-wide
 * calls: insert one row, read every row as strings, and delete every row. Each call opens its own
 * connection and closes it before returning, so no connection is shared between calls.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The one SQLite database of the SDK's tables.
 */
class SDKDatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "gamesdk.db";
    private static final int VERSION = 1;

    static final String EXT_SDK = "ext_sdk_info";
    static final String RECORD_DATA = "record_data";
    static final String RECORD_DATA_EX = "record_data_ex";
    static final String ACTIVE_RECORD = "active_record";

    private SDKDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /** Opens the database; the caller closes it. */
    static SQLiteDatabase open(Context context) {
        return new SDKDatabaseHelper(context).getWritableDatabase();
    }

    /** Adds one row of the named columns and values. */
    static void insert(Context context, String table, String[] columns, Object... values) {
        ContentValues row = new ContentValues();
        // Values are paired with columns by position, and there must be at least as many values as
        // columns. Each non-null value is stored as its String.valueOf text (a long delay of 250
        // becomes "250"), and null is stored as SQL NULL.
        for (int i = 0; i < columns.length; i++) {
            row.put(columns[i], values[i] == null ? null : String.valueOf(values[i]));
        }
        // try-with-resources closes the database even when the insert throws.
        try (SQLiteDatabase db = open(context)) {
            db.insert(table, null, row);
        }
    }

    /** Every row of the table, each as its columns' texts. */
    static List<String[]> query(Context context, String table, String[] columns) {
        List<String[]> rows = new ArrayList<>();
        try (SQLiteDatabase db = open(context);
             Cursor cursor = db.query(table, columns, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Column i of the cursor is columns[i], because the same array chose the
                    // projection. getString turns an INTEGER value into its decimal text.
                    row[i] = cursor.getString(i);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    static void delete(Context context, String table) {
        try (SQLiteDatabase db = open(context)) {
            db.delete(table, null, null);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the file is first created. A table added here reaches existing
        // installs only if VERSION is raised and onUpgrade, now empty, creates it.
        db.execSQL("CREATE TABLE " + EXT_SDK + " (providerId TEXT, pid TEXT, appid TEXT, appSecret TEXT)");
        db.execSQL("CREATE TABLE " + RECORD_DATA
                + " (webviewName TEXT, operationName TEXT, operationPeriod TEXT, operationResult TEXT)");
        db.execSQL("CREATE TABLE " + RECORD_DATA_EX + " (number TEXT, value TEXT, orderId TEXT, time TEXT)");
        db.execSQL("CREATE TABLE " + ACTIVE_RECORD + " (oprID TEXT, resultCode TEXT, delay INTEGER, updateTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
