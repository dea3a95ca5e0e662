package com.sdk.commplatform.dynamic.java.http.subscribe.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of authSubscribe; errors come as IRequestCallBack's.
 */
public interface AuthSubscribeCallback extends IRequestCallBack {
    /**
     * expireTime comes from the reply element of the same name.
     */
    void onAuthSubscribeSuccess(String expireTime);
}
