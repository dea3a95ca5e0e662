package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * What a pay order request sends.
 */
public class CreatePayModel {
    public String token;
    public String productId;
    public String price;
    public String gsOrderId;
}
