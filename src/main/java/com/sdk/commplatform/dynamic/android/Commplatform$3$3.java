package com.sdk.commplatform.dynamic.android;

/**
 * The result of the "xwkj" partner's init; it is logged.
 */
class Commplatform$3$3
  extends Commplatform$3$1
{
  Commplatform$3$3(Commplatform$3 parent)
  {
    super(parent, "xwkj");
  }
}
