package com.sdk.commplatform.dynamic.java.http.authsub.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of authSubExt; errors come as IRequestCallBack's.
 */
public interface AuthSubExtCallback extends IRequestCallBack {
    /**
     * expireTime is the reply's element text, passed on unparsed.
     */
    void onAuthSubExtSuccess(String expireTime);
}
