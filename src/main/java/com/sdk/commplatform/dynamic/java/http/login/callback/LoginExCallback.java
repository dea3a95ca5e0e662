package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginResultModel;

/**
 * The result of loginEx (third-party login); errors come as IRequestCallBack's.
 */
public interface LoginExCallback extends IRequestCallBack {
    /**
     * Uses the same LoginResultModel as clientLogin; the account type sent is not part of it.
     */
    void onLoginExSuccess(LoginResultModel result);
}
