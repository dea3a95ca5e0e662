/*
 * Handles the user cancelling the update prompt shown during init. Cancelling a mandatory update
 * ends init with code 1 and does nothing else. Cancelling an optional one stores the force flag on
 * commplatform, marks init done and reports code 0, then starts the dynamic APK download and the
 * session refresh.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class UpdateCancelCallback
  implements UpdateToSdkCallback
{
  final Commplatform commplatform;
  final OnInitCompleteListener listener;
  final InitResultModel model;

  UpdateCancelCallback(Commplatform commplatform, OnInitCompleteListener listener, InitResultModel model)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.model = model;
  }
  
  @Override
  public void mandatoryUpdateCancel()
  {
    this.listener.finishInitProcess(1);
  }
  
  @Override
  public void tipsUpdateCancel(boolean isNeedForceUpdateDynamic)
  {
    // SdkPackageDownloadListener.onFinish reads this flag for forced SDK updates, so it is stored
    // before downloadDynamicApk is called.
    this.commplatform.isNeedForceUpdateDynamic = isNeedForceUpdateDynamic;
    Logger.d("NdCommplatform", "isNeed dynamic app update = " + isNeedForceUpdateDynamic);
    SDKSharePreference.setIsInit(Commplatform.appContext, true);
    this.listener.finishInitProcess(0);
    this.commplatform.downloadDynamicApk(this.model);
    this.commplatform.refreshSession();
  }
}
