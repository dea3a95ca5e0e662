package com.sdk.commplatform.dynamic.java.http.gift.data;

/**
 * One gift of a gift reply, with its code once subscribed.
 */
public class GiftModel {
    public String gid;
    public String name;
    /**
     * Null when the reply's gift element has no code child.
     */
    public String code;
}
