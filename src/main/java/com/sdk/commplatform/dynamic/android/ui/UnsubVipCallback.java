package com.sdk.commplatform.dynamic.android.ui;

/**
 * The outcome of the unsubscribe-VIP dialog: unsubscribed, given up, or a wrong password (the
 * dialog stays open for another try).
 */
public interface UnsubVipCallback {
    /**
     * Also sent when the VIP was already unsubscribed (unsubVipRepeat).
     */
    void onOK();

    void onCancel();

    void pwdErr();
}
