package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of directPay; errors come as IRequestCallBack's.
 */
public interface DirectPayCallback extends IRequestCallBack {
    void onDirectPaySuccess(String transactionSN);
}
