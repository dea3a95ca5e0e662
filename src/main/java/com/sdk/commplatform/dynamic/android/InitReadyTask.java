package com.sdk.commplatform.dynamic.android;

/**
 * Ends init as ready, on the UI thread.
 */
class InitReadyTask
  implements Runnable
{
  final InitSuccessTask parent;

  InitReadyTask(InitSuccessTask parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Code 0 reports success. InitSuccessTask checks that this static listener is set before
    // posting this task.
    Commplatform.initCompleteListener.finishInitProcess(0);
  }
}
