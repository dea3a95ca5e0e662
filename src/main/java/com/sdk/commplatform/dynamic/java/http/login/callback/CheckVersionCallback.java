package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;

/**
 * The result of checkVersion; errors come as IRequestCallBack's.
 */
public interface CheckVersionCallback extends IRequestCallBack {
    /**
     * Receives the AppFile model, whose size and version are strings and have to be parsed before
     * comparing.
     */
    void onCheckVersionSuccess(AppFile appFile);
}
