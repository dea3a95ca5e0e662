/*
 * Declares one operation: cancelling a VIP subscription with a token and password, with the
 * outcome reported through the callback.
 */
package com.sdk.commplatform.dynamic.java.http.vip;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface IVipHttpAdapter {
    
    /**
     * 取消VIP订阅
     */
    public void unSubVip(String token, String password, IRequestCallBack callback);
}
