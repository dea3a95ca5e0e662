package com.sdk.commplatform.dynamic.android;

/**
 * Ends init as ready, on the UI thread.
 */
class Commplatform$5$2
  implements Runnable
{
  final Commplatform$5 parent;

  Commplatform$5$2(Commplatform$5 parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    Commplatform.initCompleteListener.finishInitProcess(0);
  }
}
