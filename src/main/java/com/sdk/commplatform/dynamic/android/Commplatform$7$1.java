package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.permission.PermissionPrompt;

/**
 * Posted by Commplatform$7: shows the permission prompt, whose answer Commplatform$7$1$1 takes.
 */
class Commplatform$7$1
  implements Runnable
{
  final Commplatform$7 parent;

  Commplatform$7$1(Commplatform$7 parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    PermissionPrompt.show(this.parent.activity, new Commplatform$7$1$1(this));
  }
}
