package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import java.util.Vector;

/**
 * The pay step rows the recordDataEx request sends.
 */
public class RecordDataExReqModel {
    /**
     * Each step becomes one record element, and null fields are left out.
     */
    public Vector<RecordExModel> records = new Vector<RecordExModel>();
}
