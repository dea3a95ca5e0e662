package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.permission.PermissionPrompt;

/**
 * Posted by DelayedPermissionPrompt: shows the permission prompt, whose answer InitPermissionCallback takes.
 */
class PermissionPromptTask
  implements Runnable
{
  final DelayedPermissionPrompt parent;

  PermissionPromptTask(DelayedPermissionPrompt parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Runs after the 3-second delay. The callback reaches the init arguments through this task's
    // parent.
    PermissionPrompt.show(this.parent.activity, new InitPermissionCallback(this));
  }
}
