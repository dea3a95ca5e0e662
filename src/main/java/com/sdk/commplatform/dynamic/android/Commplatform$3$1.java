package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Map;

/**
 * The result of a partner's init ("ydmm" here, "migu" and "xwkj" in $3$2 and $3$3); it is logged.
 */
class Commplatform$3$1
  implements PartnerSDKFacadeImpl.PartnerPayCallbackListener
{
  final Commplatform$3 parent;
  final String partner;

  Commplatform$3$1(Commplatform$3 parent)
  {
    this(parent, "ydmm");
  }

  Commplatform$3$1(Commplatform$3 parent, String partner)
  {
    this.parent = parent;
    this.partner = partner;
  }

  @Override
  public void onPayCompleted(int resultCode, Map<String, String> data)
  {
    Logger.d("NdCommplatform", partner + " init result = " + resultCode);
  }
}
