package com.sdk.commplatform.dynamic.android.ui;

/**
 * How the player left the app update prompt without updating.
 */
public interface UpdateToSdkCallback {
    void mandatoryUpdateCancel();

    void tipsUpdateCancel(boolean isNeedForceUpdateDynamic);
}
