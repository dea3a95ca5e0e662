package com.sdk.commplatform.dynamic.android.extsdk;

/**
 * A third-party pay as the page describes it (WebviewFullActivity.parseExtPaymentData).
 */
public class ExtPaymentData {
    public String payCode;
    /**
     * The one numeric field; every other field is kept as a String.
     */
    public int orderCount;
    public String data;
    public String appid;
    public String cpid;
    public String channelid;
    public String gamename;
    public String vaccode;
    public String props;
    public String money;
    public String oriderid;
}
