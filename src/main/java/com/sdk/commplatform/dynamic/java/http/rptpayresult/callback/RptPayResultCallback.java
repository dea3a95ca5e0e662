package com.sdk.commplatform.dynamic.java.http.rptpayresult.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of rptPayResult; errors come as IRequestCallBack's.
 */
public interface RptPayResultCallback extends IRequestCallBack {
    /**
     * Reached through onInterfaceSuccess; the reply gives no values to pass on.
     */
    void onRptPayResultSuccess();
}
