package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of modifyPassword; errors come as IRequestCallBack's.
 */
public interface ModifyPasswordCallback extends IRequestCallBack {
    /**
     * Shares parseModify with modifyUser; the action decides which callback method runs.
     */
    void onModifyPasswordSuccess();
}
