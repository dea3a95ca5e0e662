package com.sdk.commplatform.dynamic.android.partner.callback;

import java.util.Map;

/**
 * A partner SDK's result, handed back to the facade.
 */
public interface PartnerSDKCallback {
    /**
     * The facade passes both values unchanged to PartnerPayCallbackListener.onPayCompleted.
     */
    void onResult(int resultCode, Map<String, String> data);
}
