package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.ui.FacebookCallbackListener;
import com.sdk.commplatform.dynamic.java.http.login.callback.LoginExCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginResultModel;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's entry point for the game. (No anonymous classes in this file: javac would name them
 * Commplatform$1, $2, ..., which the Commplatform$N files already are.)
 */
public class Commplatform {
    public static Context appContext;
    public static Activity currentActivity;

    private static Commplatform instance;

    public static synchronized Commplatform getInstance() {
        if (instance == null) {
            instance = new Commplatform();
        }
        return instance;
    }

    public static Context getmContext() {
        return appContext;
    }

    /** The static part's version, as SDKConfig gives it. */
    public static String getSdkStaticVersion2() {
        return SDKConfig.getInstance().getSdkStaticVersion();
    }

    public PartnerSDKFacadeImpl getfacadeSdk(Context context) {
        return PartnerSDKFacadeImpl.getInstance(context);
    }

    /** The context whose resources hold the SDK's strings and layouts: the application's, here. */
    public Context getSdkResources() {
        return appContext;
    }

    // Full-screen web page (issue 9)

    /** Orders awaiting a pay result: the order id -> the game's order id (CheckPayResultService). */
    private final Map<String, String> payMap = new ConcurrentHashMap<>();
    /** Third-party orders awaiting a pay result, the same way. */
    private final Map<String, String> payExtMap = new ConcurrentHashMap<>();

    public Map<String, String> getPayMap() {
        return payMap;
    }

    public Map<String, String> getPayExtMap() {
        return payExtMap;
    }

    /** Signs in with the Facebook account the page got (the portal's third-party login). */
    public void fbLogin(Activity activity, String id, String token, FacebookCallbackListener listener) {
        GuestLoginModel model = new GuestLoginModel();
        model.accountType = String.valueOf(SDKSharePreference.LOGIN_FACEBOOK_TYPE);
        model.thirdId = id;
        model.accessToken = token;
        CommPlatformImpl.getInstance().ndLoginEx(model, new FbLoginCallback(activity, listener));
    }

    /** Reports an order's pay result to the portal; the reply is only logged. */
    public void sendRptPayResultReq(String code, String orderId, Activity activity) {
        RptPayResultModel model = new RptPayResultModel();
        model.resultCode = code;
        model.orderId = orderId;
        CommPlatformImpl.getInstance().rptPayResult(model, new RptPayResultLog(code + " " + orderId));
    }

    /** A Facebook login's reply: keeps the account and session, then tells the listener. */
    private static class FbLoginCallback implements LoginExCallback {
        private final Context context;
        private final FacebookCallbackListener listener;

        FbLoginCallback(Context context, FacebookCallbackListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onLoginExSuccess(LoginResultModel result) {
            SDKSharePreference.setLoginAccountType(context, SDKSharePreference.LOGIN_FACEBOOK_TYPE);
            SDKSharePreference.setLoginAccount(context, result.userId);
            if (result.sessionId != null) {
                SDKSharePreference.setSessionID(context, result.sessionId);
            }
            listener.operationSuccess(result.userId, true, 0);
        }

        @Override
        public void onHttpError(Object tag, int httpCode) {
            listener.operationError(httpCode, true);
        }

        @Override
        public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
            listener.operationError(resultCode, false);
        }
    }

    private static class RptPayResultLog implements RptPayResultCallback {
        private final String report;

        RptPayResultLog(String report) {
            this.report = report;
        }

        @Override
        public void onRptPayResultSuccess() {
            Logger.d("NdCommplatform", "rptPayResult " + report + " reported");
        }

        @Override
        public void onHttpError(Object tag, int httpCode) {
            Logger.w("NdCommplatform", "rptPayResult " + report + " http error " + httpCode);
        }

        @Override
        public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
            Logger.w("NdCommplatform", "rptPayResult " + report + " error " + resultCode);
        }
    }
}
