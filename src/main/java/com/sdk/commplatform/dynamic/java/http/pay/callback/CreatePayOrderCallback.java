package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of createPayOrder; errors come as IRequestCallBack's.
 */
public interface CreatePayOrderCallback extends IRequestCallBack {
    void onCreatePayOrderSuccess(String transactionSN, String payUrl);
}
