package com.sdk.commplatform.dynamic.android.ui;

/**
 * The outcome of a Facebook login (Commplatform.fbLogin).
 */
public interface FacebookCallbackListener {
    void operationSuccess(String response, boolean loginOrreg, int code);

    void onThirdSdkFailed(int errCode);

    void operationEnd();

    void operationError(int errCode, boolean netError);
}
