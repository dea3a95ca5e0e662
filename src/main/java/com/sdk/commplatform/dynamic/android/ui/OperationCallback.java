package com.sdk.commplatform.dynamic.android.ui;

/**
 * The outcome of a page's operation (a pay) for whoever opened the page
 * (WebviewFullActivity.setNdCommCallback): a result code, the end (cancelled) or an error.
 */
public interface OperationCallback {
    void operationSuccess(String response, Object data, int code);

    void operationEnd();

    void operationError(int errCode, boolean netError);
}
