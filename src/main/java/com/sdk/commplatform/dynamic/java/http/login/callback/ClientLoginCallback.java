package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginResultModel;

/**
 * The result of clientLogin; errors come as IRequestCallBack's.
 */
public interface ClientLoginCallback extends IRequestCallBack {
    /**
     * Uses the same LoginResultModel type as loginEx's success, so handlers can share code.
     */
    void onClientLoginSuccess(LoginResultModel result);
}
