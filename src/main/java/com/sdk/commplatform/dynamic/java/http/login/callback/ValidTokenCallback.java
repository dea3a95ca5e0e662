package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of validToken; errors come as IRequestCallBack's.
 */
public interface ValidTokenCallback extends IRequestCallBack {
    /**
     * The owner of the validated token comes back as a string user id.
     */
    void onValidTokenSuccess(String userId);
}
