/*
 * Relays the outcome of the VIP unsubscribe dialog to the caller's CallbackListener, with null
 * data in both cases. OK shows the success toast and returns code 0, and cancel shows the failure
 * toast and returns -12. Both toast texts come from the SDK's own resources through
 * getSdkResources. A password error is only logged and does not call the listener.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.ui.UnsubVipCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class UnsubVipDialogCallback
  implements UnsubVipCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;

  UnsubVipDialogCallback(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }
  
  @Override
  public void onCancel()
  {
    Logger.d("NdCommplatform", "unsubvip dialog select cancel");
    PlatformTools.showToast(this.context, this.commplatform.getSdkResources().getResources().getString(R.string.unsub_failed));
    this.listener.callback(-12, null);
  }
  
  @Override
  public void onOK()
  {
    Logger.d("NdCommplatform", "unsubvip dialog select ok");
    PlatformTools.showToast(this.context, this.commplatform.getSdkResources().getResources().getString(R.string.unsub_successfully));
    this.listener.callback(0, null);
  }
  
  @Override
  public void pwdErr()
  {
    Logger.d("NdCommplatform", "unsubvip password error");
  }
}
