/*
 * The part the partner stand-ins share (YdmmStandIn, MiguStandIn, XwkjStandIn, FacebookStandIn):
 * the partner SDKs they stand in for are outside services that are not rebuilt, so each method
 * does nothing unless a stand-in says otherwise.
 */
package partner;

import android.util.Log;

import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class PartnerStandIn implements PartnerSDK {
    /** A billing stand-in's answer to a pay: the given result code, logged, and no data. */
    protected void answer(String billing, int resultCode, Map<String, Object> params, PartnerSDKCallback callback) {
        Log.i(billing, "directPay " + params.get("direct_pay_params") + " -> " + resultCode + " (no payment made)");
        callback.onResult(resultCode, new HashMap<String, String>());
    }

    public boolean isFound() { return true; }
    public void init(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback) { }
    public void setUserId(Map<String, Object> myInfoMap) { }
    public void setParams(Map<String, Object> params) { }
    public void setCustomMetric(Map<String, Object> myInfoMap) { }
    public void setCustomDimension(Map<String, Object> myInfoMap) { }
    public void submitScreen(Map<String, Object> myInfoMap) { }
    public void submitEvent(Map<String, Object> myInfoMap) { }
    public void submitPayEvent(Map<String, Object> myInfoMap) { }
    public void submitCaughtException(Map<String, Object> myInfoMap) { }
    public void hwidSDKLogin(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback) { }
    public void hwidSDKClearAccountData(Map<String, Object> myInfoMap) { }
    public void hwidSDKGetUserInfo(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback) { }
    public void directPay(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback) { }
    public void facebookLogin(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback) { }
    public void facebookLogout(Map<String, Object> myInfoMap) { }
    public void facebookOnActivityResult(Map<String, Object> myInfoMap) { }
}
