package com.sdk.commplatform.dynamic.java.http.authsub.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of queryAuthSubExt; errors come as IRequestCallBack's.
 */
public interface QueryAuthSubExtCallback extends IRequestCallBack {
    /**
     * status is read through toInt; expireTime is passed on as text.
     */
    void onQueryAuthSubExtSuccess(int status, String expireTime);
}
