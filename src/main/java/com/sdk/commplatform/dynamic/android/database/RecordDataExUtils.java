/*
 * Writes pay-flow records to record_data_ex and reads them back for sending. Each record holds a
 * one-character number, an optional value, the order id and the insert time from TimeTools. The
 * four public record methods differ only in the number they write and whether they carry a value;
 * query and delete act on the whole table.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordExModel;

import java.util.ArrayList;

/**
 * The numbered pay-flow records (2, 7, 8, H) that sendRecordDataEx sends, each with its order id
 * and time.
 */
public class RecordDataExUtils {
    private static final String[] COLUMNS = {"number", "value", "orderId", "time"};

    /**
     * The time is taken at insert, not when the row is sent, so each row keeps the moment its step
     * happened.
     */
    private static void record(Context context, String number, String value, String orderId) {
        SDKDatabaseHelper.insert(context, SDKDatabaseHelper.RECORD_DATA_EX, COLUMNS, number, value, orderId,
                TimeTools.getCurrentTime());
    }

    public static void recordNumber2(Context context, String orderId) {
        // Rows for number 2 and number 8 carry no value; it is stored as SQL NULL and read back as
        // null.
        record(context, "2", null, orderId);
    }

    public static void recordNumber7(Context context, String value, String orderId) {
        record(context, "7", value, orderId);
    }

    public static void recordNumber8(Context context, String orderId) {
        record(context, "8", null, orderId);
    }

    public static void recordNumberH(Context context, String value, String orderId) {
        record(context, "H", value, orderId);
    }

    public static ArrayList<RecordExModel> query(Context context) {
        ArrayList<RecordExModel> records = new ArrayList<>();
        for (String[] row : SDKDatabaseHelper.query(context, SDKDatabaseHelper.RECORD_DATA_EX, COLUMNS)) {
            RecordExModel record = new RecordExModel();
            record.number = row[0];
            record.value = row[1];
            record.orderId = row[2];
            record.time = row[3];
            records.add(record);
        }
        return records;
    }

    /**
     * Empties the table: rows of every number and every order alike.
     */
    public static void delete(Context context) {
        SDKDatabaseHelper.delete(context, SDKDatabaseHelper.RECORD_DATA_EX);
    }
}
