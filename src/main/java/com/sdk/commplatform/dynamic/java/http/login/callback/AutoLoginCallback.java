package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginResultModel;

/**
 * The result of autoLogin; errors come as IRequestCallBack's.
 */
public interface AutoLoginCallback extends IRequestCallBack {
    /**
     * result holds the reply's userId, token and sessionId.
     */
    void onAutoLoginSuccess(LoginResultModel result);
}
