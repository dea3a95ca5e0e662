package com.sdk.commplatform.dynamic.java.http.recorddata.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of each recordData request; errors come as IRequestCallBack's.
 */
public interface RecordDataCallback extends IRequestCallBack {
    /**
     * Shared by all four recordData request models; a success carries no data.
     */
    void onRecordDataSuccess();
}
