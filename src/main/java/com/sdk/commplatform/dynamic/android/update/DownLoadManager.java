package com.sdk.commplatform.dynamic.android.update;

/**
 * Runs each download task on its own worker thread.
 */
public class DownLoadManager {
    private static DownLoadManager instance;

    /**
     * Synchronized so every thread gets the same single instance.
     */
    public static synchronized DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    /**
     * No pool or queue: every call starts a new thread, so tasks run side by side.
     */
    public void addTask(DownLoadTask task) {
        new Thread(task, "DownLoadTask").start();
    }

    /** Stops the task: it ends with onPause at its next read. */
    public void removeTask(DownLoadTask task) {
        if (task != null) {
            task.stop();
        }
    }
}
