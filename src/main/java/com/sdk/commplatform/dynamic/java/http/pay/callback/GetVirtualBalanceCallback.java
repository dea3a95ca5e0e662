package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of getVirtualBalance; errors come as IRequestCallBack's.
 */
public interface GetVirtualBalanceCallback extends IRequestCallBack {
    void onGetVirtualBalanceSuccess(String balance);
}
