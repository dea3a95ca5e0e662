package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of modifyUser; errors come as IRequestCallBack's.
 */
public interface ModifyUserCallback extends IRequestCallBack {
    /**
     * The callback passed to modifyUser must implement this, or a cast fails.
     */
    void onModifyUserSuccess();
}
