package com.sdk.commplatform.entry;

/**
 * What the game buys (CommPlatformImpl's uniPay takes it).
 */
public class BuyInfo {
}
