package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import java.util.Vector;

/**
 * The operation rows the recordData request sends.
 */
public class RecordDataReqModel {
    /**
     * Each row goes out as one record element inside a records element.
     */
    public Vector<RecordModel2> records = new Vector<RecordModel2>();
}
