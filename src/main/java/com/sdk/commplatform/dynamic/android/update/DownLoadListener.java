package com.sdk.commplatform.dynamic.android.update;

/**
 * What a DownLoadTask reports, on its worker thread; tag is the one the task was given.
 */
public interface DownLoadListener {
    /**
     * Called before connecting, so it comes even for a task that ends in onError.
     */
    void onStart();

    /**
     * percent runs 0 to 100, each value once, and only when the reply states its length.
     */
    void onProgress(Object tag, int percent);

    /** The task was stopped (DownLoadManager.removeTask) after this many of total bytes. */
    void onPause(Object tag, int downloaded, int total);

    /** The whole body is in the task's save path; data is null, length is its size. */
    void onFinish(Object tag, byte[] data, int length);

    /** code: the HTTP status, or -1 when the connection or the file failed. */
    void onError(Object tag, int code, String message);
}
