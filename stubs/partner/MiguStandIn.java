/*
 * Stand-in for the "migu" billing SDK (an outside billing service, not rebuilt): it takes no
 * payment and answers every pay with 1, the result WebviewFullActivity.onPayNotified treats as not
 * paid (retry; reported as 801). Only a test's own call may set another result.
 */
package partner;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

public class MiguStandIn extends PartnerStandIn {
    public static int result = 1;

    @Override
    public void directPay(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback) {
        answer("migu", result, myInfoMap, partnerSDKCallback);
    }
}
