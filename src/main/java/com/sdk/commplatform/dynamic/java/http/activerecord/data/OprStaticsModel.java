package com.sdk.commplatform.dynamic.java.http.activerecord.data;

/**
 * One user operation statistic: id, result, delay (ms) and time (s).
 */
public class OprStaticsModel {
    public String oprID;
    public String resultCode;
    /**
     * Milliseconds, while updateTime counts seconds but is held as text.
     */
    public long delay;
    public String updateTime;
}
