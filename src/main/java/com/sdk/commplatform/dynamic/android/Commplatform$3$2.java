package com.sdk.commplatform.dynamic.android;

/**
 * The result of the "migu" partner's init; it is logged.
 */
class Commplatform$3$2
  extends Commplatform$3$1
{
  Commplatform$3$2(Commplatform$3 parent)
  {
    super(parent, "migu");
  }
}
