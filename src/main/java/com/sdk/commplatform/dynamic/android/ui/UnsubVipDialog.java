package com.sdk.commplatform.dynamic.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * The SDK's unsubscribe-VIP dialog: asks for the password, sends the request with the auth token
 * kept at init, and hands the reply to its UnsubVipCallback on the main thread.
 */
public class UnsubVipDialog extends Dialog
        implements com.sdk.commplatform.dynamic.java.http.vip.callback.UnsubVipCallback {
    private static final String TAG = "UnsubVipDialog";

    private final UnsubVipCallback callback;
    /**
     * Replies may arrive off the main thread, so view changes and callbacks after the request go
     * through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EditText password;
    private final Button confirm;
    private final View loading;

    public UnsubVipDialog(Context context, UnsubVipCallback callback) {
        super(context);
        this.callback = callback;
        setTitle(R.string.unsub_vip);
        setContentView(R.layout.unsunvip_dialog);
        password = findViewById(R.id.unsubpassword);
        confirm = findViewById(R.id.unsubconfirmbtn);
        loading = findViewById(R.id.unsubvip_loading_layout);
        confirm.setOnClickListener(v -> send());
        // Reached only by back or an outside touch while not busy; the dismiss in finish does not
        // call it.
        setOnCancelListener(d -> callback.onCancel());
    }

    private void send() {
        String pwd = password.getText().toString();
        // An empty password sends nothing; the field shows the error and the dialog stays usable.
        if (StringUtil.isEmpty(pwd)) {
            password.setError(getContext().getString(R.string.inputpassword));
            return;
        }
        // Set before sending so a second click cannot send twice and back cannot close the dialog
        // mid-request.
        setBusy(true);
        CommPlatformImpl.getInstance().unSubVip(HttpHeadConfig.getX_authToken(), pwd, this);
    }

    /** While the request runs the button is off and the dialog can't be cancelled. */
    private void setBusy(boolean busy) {
        confirm.setEnabled(!busy);
        setCancelable(!busy);
        loading.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    private void finish(boolean unsubscribed) {
        handler.post(() -> {
            // Dismissed first, so the callback sees the dialog gone; every failure is reported as
            // onCancel, the callback having no failure method.
            dismiss();
            if (unsubscribed) {
                callback.onOK();
            } else {
                callback.onCancel();
            }
        });
    }

    @Override
    public void unsubVipSuccess(String expireTime) {
        Logger.d(TAG, "unsubscribed, VIP ends " + expireTime);
        finish(true);
    }

    /** Already unsubscribed: what the player asked for holds. */
    @Override
    public void unsubVipRepeat() {
        finish(true);
    }

    @Override
    public void unsubVipFailed() {
        finish(false);
    }

    @Override
    public void onHttpError(Object tag, int httpCode) {
        Logger.e(TAG, "unsubscribe http error " + httpCode);
        finish(false);
    }

    /**
     * The common errors (session, system) and an unreadable reply end the dialog; any other code
     * is the action's own refusal of the one thing the player gave, the password.
     */
    @Override
    public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
        Logger.e(TAG, "unsubscribe refused " + resultCode);
        if (AbstractHttpAdapter.isCommonError(resultCode)
                || resultCode == AbstractHttpAdapter.RESULTCODE_PARSE_RESP_XML_ERROR) {
            finish(false);
            return;
        }
        handler.post(() -> {
            // Re-enables the dialog for another password; unlike the other error paths it stays
            // open.
            setBusy(false);
            password.setText("");
            password.setError(getContext().getString(R.string.unsub_pwderr));
            callback.pwdErr();
        });
    }
}
