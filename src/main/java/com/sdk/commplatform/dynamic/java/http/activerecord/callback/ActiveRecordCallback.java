package com.sdk.commplatform.dynamic.java.http.activerecord.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of activeRecord; errors come as IRequestCallBack's.
 */
public interface ActiveRecordCallback extends IRequestCallBack {
    /**
     * Carries no data; no values are read from this reply.
     */
    void onActiveRecordSuccess();
}
