package com.sdk.commplatform;

/**
 * The game's listener for the end of SDK init: 0 = ready, any other code = not.
 */
public interface OnInitCompleteListener {
    /**
     * Commplatform passes -1 when its first init request fails.
     */
    void finishInitProcess(int code);
}
