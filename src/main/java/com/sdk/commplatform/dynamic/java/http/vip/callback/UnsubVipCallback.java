package com.sdk.commplatform.dynamic.java.http.vip.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The results of the VIP unsubscribe request.
 */
public interface UnsubVipCallback extends IRequestCallBack {
    /**
     * Failure and repeat are separate outcomes from IRequestCallBack's common error calls.
     */
    void unsubVipSuccess(String expireTime);

    void unsubVipFailed();

    void unsubVipRepeat();
}
