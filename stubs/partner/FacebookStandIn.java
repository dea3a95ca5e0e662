/*
 * Stand-in for the "facebook" sign-in SDK (an outside sign-in service, not rebuilt): it signs no
 * one in; the activity results handed to it are only logged.
 */
package partner;

import android.util.Log;

import java.util.Map;

public class FacebookStandIn extends PartnerStandIn {
    @Override
    public void facebookOnActivityResult(Map<String, Object> myInfoMap) {
        Log.i("facebook", "onActivityResult request " + myInfoMap.get("request_code") + " result "
                + myInfoMap.get("result_code"));
    }
}
