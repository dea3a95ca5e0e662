/*
 * Lists the calls a partner SDK answers. PartnerSDKFacadeImpl builds each implementation by
 * reflection with a no-argument constructor and keeps it only if isFound returns true. It routes
 * its API numbers to init, directPay, setParams, setUserId, submitEvent and
 * facebookOnActivityResult. Methods that take a PartnerSDKCallback report back through it.
 */
package com.sdk.commplatform.dynamic.android.partner;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

/**
 * One partner SDK (statistics, billing, sign-in) as the facade drives it.
 */
public interface PartnerSDK {
    /**
     * When this returns false, the facade drops the instance and builds a new one on the next call
     * for that name.
     */
    boolean isFound();

    void init(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback);

    void setUserId(Map<String, Object> myInfoMap);

    void setParams(Map<String, Object> params);

    void setCustomMetric(Map<String, Object> myInfoMap);

    void setCustomDimension(Map<String, Object> myInfoMap);

    void submitScreen(Map<String, Object> myInfoMap);

    void submitEvent(Map<String, Object> myInfoMap);

    void submitPayEvent(Map<String, Object> myInfoMap);

    void submitCaughtException(Map<String, Object> myInfoMap);

    void hwidSDKLogin(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback);

    void hwidSDKClearAccountData(Map<String, Object> myInfoMap);

    void hwidSDKGetUserInfo(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback);

    void directPay(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback);

    void facebookLogin(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback);

    void facebookLogout(Map<String, Object> myInfoMap);

    void facebookOnActivityResult(Map<String, Object> myInfoMap);
}
