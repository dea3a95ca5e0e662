package com.sdk.commplatform.dynamic.java.http.setting.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of feedback; errors come as IRequestCallBack's.
 */
public interface FeedbackCallback extends IRequestCallBack {
    /**
     * No values come back; the reply only signals success or error.
     */
    void onFeedbackSuccess();
}
