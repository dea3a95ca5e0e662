package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of validApp; errors come as IRequestCallBack's.
 */
public interface ValidAppCallback extends IRequestCallBack {
    /**
     * Carries no data, so being called is the whole result.
     */
    void onValidAppSuccess();
}
