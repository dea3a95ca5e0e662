package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;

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

    // Unsubscribe VIP (issue 8)

    /**
     * Asks the player for the password and unsubscribes VIP; the listener gets 0 when done, -12
     * when cancelled or refused.
     */
    public void unSubVip(Context context, com.sdk.commplatform.CallbackListener listener) {
        new com.sdk.commplatform.dynamic.android.ui.UnsubVipDialog(context,
                new Commplatform$84(this, context, listener)).show();
    }
}
