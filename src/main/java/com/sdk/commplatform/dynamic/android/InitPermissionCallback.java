/*
 * Answers the permission prompt raised during init by reaching two levels up the parent chain for
 * the saved call arguments. Confirming resumes initialisation through Commplatform.innerInit,
 * while refusing ends init with code 1 without calling innerInit.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.permission.PermissionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitPermissionCallback
  implements PermissionCallback
{
  final PermissionPromptTask parent;

  InitPermissionCallback(PermissionPromptTask parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void confirmPermission()
  {
    Logger.d("NdCommplatform", "confirmPermission");
    this.parent.parent.commplatform.innerInit(this.parent.parent.activity, this.parent.parent.info, this.parent.parent.listener);
  }
  
  @Override
  public void refusePermission()
  {
    Logger.d("NdCommplatform", "refusePermission");
    this.parent.parent.listener.finishInitProcess(1);
  }
}
