package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import java.util.Vector;

/**
 * The operation rows the recordData3 request sends.
 */
public class RecordData3ReqModel {
    /**
     * Same row type and body as RecordDataReqModel, but sent to recordData3 instead.
     */
    public Vector<RecordModel2> records = new Vector<RecordModel2>();
}
