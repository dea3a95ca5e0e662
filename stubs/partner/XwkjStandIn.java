/*
 * Stand-in for the "xwkj" billing SDK (an outside billing service, not rebuilt): it takes no
 * payment and answers every pay with 0, the result WebviewFullActivity.payWithXwkj treats as not
 * paid (operationError -25; -1 would be paid). Only a test's own call may set another result.
 */
package partner;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

public class XwkjStandIn extends PartnerStandIn {
    public static int result = 0;

    @Override
    public void directPay(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback) {
        answer("xwkj", result, myInfoMap, partnerSDKCallback);
    }
}
