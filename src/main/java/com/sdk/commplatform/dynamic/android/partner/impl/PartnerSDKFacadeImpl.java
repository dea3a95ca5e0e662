/*
 * Routes a numbered API call to a partner SDK chosen by name. findPartner maps the name to a class
 * name in PARTNER_CLASSES and builds the class by reflection the first time. It caches the
 * instance in partners once its isFound check passes. invokeAPI wraps the caller's listener in a
 * PartnerSDKCallback and switches on the API number. When the partner cannot be found or loaded,
 * the call is logged and dropped, and the listener is never called.
 */
package com.sdk.commplatform.dynamic.android.partner.impl;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The one way into the partner SDKs: finds a partner by name and calls the method an API number
 * names.
 */
public class PartnerSDKFacadeImpl {
    private static final String TAG = "PartnerSDKFacadeImpl";

    public static final int API_INIT = 1;
    public static final int API_DIRECT_PAY = 2;
    public static final int API_SET_PARAMS = 3;
    public static final int API_SET_USER_ID = 4;
    public static final int API_SUBMIT_EVENT = 5;
    public static final int API_FACEBOOK_ON_ACTIVITY_RESULT = 6;

    /**
     * Maps partner names to class names; a name not listed here makes findPartner return null.
     * Each listed class must implement PartnerSDK and have a no-argument constructor.
     */
    private static final Map<String, String> PARTNER_CLASSES = new HashMap<>();
    static {
        PARTNER_CLASSES.put("edata", "com.sdk.commplatform.dynamic.android.partner.edata.EDataSdkProxy");
        // Billing and sign-in services that are not rebuilt: stand-ins in stubs/partner.
        PARTNER_CLASSES.put("ydmm", "partner.YdmmStandIn");
        PARTNER_CLASSES.put("migu", "partner.MiguStandIn");
        PARTNER_CLASSES.put("xwkj", "partner.XwkjStandIn");
        PARTNER_CLASSES.put("facebook", "partner.FacebookStandIn");
    }

    private static PartnerSDKFacadeImpl instance;

    private final Map<String, PartnerSDK> partners = new HashMap<>();

    /** The caller's side of a partner's result. */
    public interface PartnerPayCallbackListener {
        void onPayCompleted(int resultCode, Map<String, String> data);
    }

    /** One facade for the process; the partners take their context from each call's params. */
    public static synchronized PartnerSDKFacadeImpl getInstance(Context context) {
        // The context argument is not used. The first call creates the single instance, and later
        // calls return it whatever context they pass.
        if (instance == null) {
            instance = new PartnerSDKFacadeImpl();
        }
        return instance;
    }

    /**
     * Synchronized, so two threads asking for the same name cache at most one instance.
     */
    private synchronized PartnerSDK findPartner(String name) {
        PartnerSDK partner = partners.get(name);
        if (partner != null) {
            return partner;
        }
        String className = PARTNER_CLASSES.get(name);
        if (className == null) {
            Logger.w(TAG, "no partner class for " + name);
            return null;
        }
        try {
            // Any reflective failure is caught and gives null. That includes a class that does not
            // implement PartnerSDK, whose ClassCastException is caught too.
            partner = (PartnerSDK) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Logger.w(TAG, "partner " + name + " not loaded: " + e);
            return null;
        }
        // A partner that is not found is not cached, so each later call builds and checks a fresh
        // instance.
        if (!partner.isFound()) {
            Logger.w(TAG, "partner " + name + " not found");
            return null;
        }
        partners.put(name, partner);
        return partner;
    }

    public void invokeAPI(int api, String partnerName, Map<String, Object> params, final PartnerPayCallbackListener listener) {
        PartnerSDK partner = findPartner(partnerName);
        if (partner == null) {
            Logger.w(TAG, "invokeAPI " + api + " skipped: partner " + partnerName + " is not there");
            return;
        }
        // Only init and directPay receive this callback, so for the other API numbers the listener
        // is never invoked. A null listener is allowed, and results are then dropped.
        PartnerSDKCallback callback = new PartnerSDKCallback() {
            @Override
            public void onResult(int resultCode, Map<String, String> data) {
                if (listener != null) {
                    listener.onPayCompleted(resultCode, data);
                }
            }
        };
        Logger.d(TAG, "invokeAPI " + api + " on " + partnerName);
        switch (api) {
            case API_INIT:
                partner.init(params, callback);
                break;
            case API_DIRECT_PAY:
                partner.directPay(params, callback);
                break;
            case API_SET_PARAMS:
                partner.setParams(params);
                break;
            case API_SET_USER_ID:
                partner.setUserId(params);
                break;
            case API_SUBMIT_EVENT:
                partner.submitEvent(params);
                break;
            case API_FACEBOOK_ON_ACTIVITY_RESULT:
                partner.facebookOnActivityResult(params);
                break;
            // For example, api 7 lands here: it is logged, and the listener is not called.
            default:
                Logger.w(TAG, "invokeAPI: unknown api " + api);
                break;
        }
    }
}
