package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of checkPaySuccess: the order's pay status; errors come as IRequestCallBack's.
 */
public interface CheckPaySuccessCallback extends IRequestCallBack {
    void onCheckPayResult(int payStatus);
}
