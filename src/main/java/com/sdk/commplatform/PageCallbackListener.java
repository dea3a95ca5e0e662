package com.sdk.commplatform;

/**
 * The game's listeners of the SDK's pages (CommPlatformImpl's pause takes one).
 */
public class PageCallbackListener {
    /**
     * Declares no methods and only types the listener that pause takes.
     */
    public interface OnPauseCompleteListener {
    }
}
