package com.sdk.commplatform;

/**
 * The game's listeners of the pay and login flows (CommPlatformImpl's uniPay and login take them).
 */
public class MiscCallbackListener {
    /**
     * Declares no methods and only types the pay flow's listener.
     */
    public interface OnPayProcessListener {
    }

    /**
     * Declares no methods and only types the login flow's listener.
     */
    public interface OnLoginProcessListener {
    }
}
