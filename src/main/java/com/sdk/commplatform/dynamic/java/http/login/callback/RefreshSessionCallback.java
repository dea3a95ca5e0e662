package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of refreshSession; errors come as IRequestCallBack's.
 */
public interface RefreshSessionCallback extends IRequestCallBack {
    /**
     * Only the new session id comes back; no user id or token is passed.
     */
    void onRefreshSessionSuccess(String sessionId);
}
