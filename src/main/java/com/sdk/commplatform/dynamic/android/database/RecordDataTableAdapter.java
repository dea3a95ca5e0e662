/*
 * Stores page and request operation rows in record_data and reads them back as RecordModel2
 * objects, with the four text fields in COLUMNS order. Nothing is parsed, so each field comes back
 * exactly as written, null included.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

import java.util.ArrayList;

/**
 * The page and request operation rows that the record-data timer sends.
 */
public class RecordDataTableAdapter {
    private static final String[] COLUMNS = {"webviewName", "operationName", "operationPeriod", "operationResult"};

    public static void insert(Context context, RecordModel2 record) {
        SDKDatabaseHelper.insert(context, SDKDatabaseHelper.RECORD_DATA, COLUMNS, record.webviewName,
                record.operationName, record.operationPeriod, record.operationResult);
    }

    /**
     * Returns every row in table order, or an empty list when there are none. Rows stay until
     * delete, so two calls to query return the same rows.
     */
    public static ArrayList<RecordModel2> query(Context context) {
        ArrayList<RecordModel2> records = new ArrayList<>();
        for (String[] row : SDKDatabaseHelper.query(context, SDKDatabaseHelper.RECORD_DATA, COLUMNS)) {
            RecordModel2 record = new RecordModel2();
            record.webviewName = row[0];
            record.operationName = row[1];
            record.operationPeriod = row[2];
            record.operationResult = row[3];
            records.add(record);
        }
        return records;
    }

    /**
     * Clears all rows, whether or not they were read.
     */
    public static void delete(Context context) {
        SDKDatabaseHelper.delete(context, SDKDatabaseHelper.RECORD_DATA);
    }
}
