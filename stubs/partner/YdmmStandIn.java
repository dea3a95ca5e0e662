/*
 * Stand-in for the "ydmm" billing SDK (an outside billing service, not rebuilt): it takes no
 * payment and answers every pay with 2008, a result WebviewFullActivity.handleMMResult treats as
 * failed (not paid). Only a test's own call may set another result.
 */
package partner;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

public class YdmmStandIn extends PartnerStandIn {
    public static int result = 2008;

    @Override
    public void directPay(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback) {
        answer("ydmm", result, myInfoMap, partnerSDKCallback);
    }
}
