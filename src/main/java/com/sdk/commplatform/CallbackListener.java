package com.sdk.commplatform;

/**
 * The game's listener for an SDK call's outcome: a result code (0 = done) and the call's data.
 */
public interface CallbackListener<T> {
    /**
     * The meaning of a nonzero code depends on the call; unSubVip uses -12.
     */
    void callback(int code, T data);
}
