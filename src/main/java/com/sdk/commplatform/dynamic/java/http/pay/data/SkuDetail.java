package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * One product of the SKU query reply.
 */
public class SkuDetail {
    public String productId;
    public String title;
    public String price;
}
