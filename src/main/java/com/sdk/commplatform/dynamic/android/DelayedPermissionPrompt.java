/*
 * Holds the arguments of one init call and, when run, schedules PermissionPromptTask on a Handler
 * three seconds later, giving it this object so the prompt's answer can resume or end that init.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.os.Handler;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;

class DelayedPermissionPrompt
  implements Runnable
{
  final Commplatform commplatform;
  final Activity activity;
  final OnInitCompleteListener listener;
  final AppInfo info;

  DelayedPermissionPrompt(Commplatform commplatform, Activity activity, OnInitCompleteListener listener, AppInfo info)
  {
    this.commplatform = commplatform;
    this.activity = activity;
    this.listener = listener;
    this.info = info;
  }
  
  @Override
  public void run()
  {
    Logger.i("NdCommplatform", "this is in main thread!");
    // new Handler() binds to the calling thread's Looper, so run must execute on a looper thread
    // such as the main thread; 3000 ms is the fixed delay before the prompt task.
    new Handler().postDelayed(new PermissionPromptTask(this), 3000L);
  }
}
