/*
 * Stores operation statistics rows in the active_record table and reads them back as
 * OprStaticsModel objects, with fields in COLUMNS order. Rows build up through insert until delete
 * clears the whole table.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;

import java.util.ArrayList;

/**
 * The operation statistics rows that the active-record timer sends.
 */
public class ActiveRecordTableAdapter {
    private static final String[] COLUMNS = {"oprID", "resultCode", "delay", "updateTime"};

    public static void insert(Context context, OprStaticsModel record) {
        SDKDatabaseHelper.insert(context, SDKDatabaseHelper.ACTIVE_RECORD, COLUMNS, record.oprID, record.resultCode,
                record.delay, record.updateTime);
    }

    public static ArrayList<OprStaticsModel> query(Context context) {
        ArrayList<OprStaticsModel> records = new ArrayList<>();
        for (String[] row : SDKDatabaseHelper.query(context, SDKDatabaseHelper.ACTIVE_RECORD, COLUMNS)) {
            OprStaticsModel record = new OprStaticsModel();
            record.oprID = row[0];
            record.resultCode = row[1];
            // delay sits in an INTEGER column but is read as text, so it is parsed back here. A
            // delay that is null or not a number makes Long.parseLong throw, and the whole query
            // fails.
            record.delay = Long.parseLong(row[2]);
            record.updateTime = row[3];
            records.add(record);
        }
        return records;
    }

    /**
     * Removes every row, including any inserted after the last query.
     */
    public static void delete(Context context) {
        SDKDatabaseHelper.delete(context, SDKDatabaseHelper.ACTIVE_RECORD);
    }
}
