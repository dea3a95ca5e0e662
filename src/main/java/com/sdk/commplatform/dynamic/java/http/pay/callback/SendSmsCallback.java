package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of sendSms; errors come as IRequestCallBack's.
 */
public interface SendSmsCallback extends IRequestCallBack {
    void onSendSmsSuccess(String transactionSN);
}
