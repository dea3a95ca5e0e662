package com.sdk.commplatform.dynamic.java.http.rptpayresult.data;

/**
 * What the pay result report sends.
 */
public class RptPayResultModel {
    /**
     * Both go in the URL query, resultCode first, and there is no body.
     */
    public String resultCode;
    public String orderId;
}
