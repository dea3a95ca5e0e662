package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One pay step record: its number (2, 7, 8, H), value, order and time.
 */
public class RecordExModel {
    public String number;
    public String value;
    public String orderId;
    /**
     * time may stay null, because null fields are left out of the sent record.
     */
    public String time;
}
