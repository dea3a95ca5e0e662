/*
 * Builds one record-data row from a page name, an operation name, a period and a result, and
 * stores it through RecordDataTableAdapter.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

/**
 * Stores one page or request operation for the record-data timer.
 */
public class RecordDataUtil {
    public static void reportData(Context context, String webviewName, String operationName, String period,
            String result) {
        RecordModel2 record = new RecordModel2();
        record.webviewName = webviewName;
        record.operationName = operationName;
        record.operationPeriod = period;
        record.operationResult = result;
        // The database is opened and closed inside this call, so no setup is needed first; each
        // text is stored as given, nulls included.
        RecordDataTableAdapter.insert(context, record);
    }
}
