/*
 * Logs the result code a partner SDK hands back after its init, tagged with the partner's name.
 * The data map is not read, and nothing else follows from the result.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Map;

/**
 * The result of a partner's init; it is logged.
 */
class PartnerInitListener
  implements PartnerSDKFacadeImpl.PartnerPayCallbackListener
{
  final String partner;

  PartnerInitListener(String partner)
  {
    this.partner = partner;
  }

  @Override
  public void onPayCompleted(int resultCode, Map<String, String> data)
  {
    Logger.d("NdCommplatform", partner + " init result = " + resultCode);
  }
}
