package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * What a direct pay (through a billing partner) sends.
 */
public class UnipayExtModel {
    public String token;
    public String productId;
    public String price;
    public String payType;
}
