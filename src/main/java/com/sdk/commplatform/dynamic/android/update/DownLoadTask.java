/*
 * Downloads one URL into a file on whatever thread calls run, and reports start, progress, pause,
 * finish or error to the listener with the task's tag. stop, called from another thread, sets a
 * flag that the read loop checks after each read. Once a connection is opened, the finally block
 * disconnects it.
 */
package com.sdk.commplatform.dynamic.android.update;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: fetches url into savePath, reporting to the listener. mode and extra are the
 * caller's; every mode is fetched the same way here.
 */
public class DownLoadTask implements Runnable {
    private static final String TAG = "DownLoadTask";
    private static final int TIMEOUT = 30000;
    private final String url;
    private final DownLoadListener listener;
    private final Object tag;
    private final String savePath;
    /**
     * volatile so that a stop() made on another thread is seen by the read loop.
     */
    private volatile boolean stopped;

    public DownLoadTask(String url, DownLoadListener listener, Object tag, String savePath, int mode, Object extra) {
        this.url = url;
        this.listener = listener;
        this.tag = tag;
        this.savePath = savePath;
    }

    void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        listener.onStart();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200, 206 included, is reported with that status as the code,
            // and no file is opened.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onError(tag, code, "HTTP " + code);
                return;
            }
            // getContentLength gives -1 when the server sends no length; total then stays -1, no
            // progress is reported, and onPause gets -1 as total.
            int total = connection.getContentLength();
            int downloaded = 0;
            // Starting at -1 makes the first chunk report. After that onProgress fires only when
            // the whole percent changes: for a 1,000,000-byte body, 8192 bytes give 0 and 16384
            // give 1.
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // The check comes after a read and before its write, so the count given to
                    // onPause leaves out that last chunk. Try-with-resources still closes both
                    // streams, and a partial file stays at savePath.
                    if (stopped) {
                        listener.onPause(tag, downloaded, total);
                        return;
                    }
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // The 100L makes the product a long, so bodies over about 21 MB do not
                    // overflow an int.
                    if (total > 0 && downloaded * 100L / total != percent) {
                        percent = (int) (downloaded * 100L / total);
                        listener.onProgress(tag, percent);
                    }
                }
            }
            // Reached only when the loop ends without a stop; data is null because the bytes are
            // already in savePath.
            listener.onFinish(tag, null, downloaded);
        } catch (IOException e) {
            Logger.e(TAG, "download failed: " + url, e);
            // A malformed URL, a failed connect, a read past the 30-second timeout, or a savePath
            // that cannot be opened all land here; -1 keeps them apart from HTTP statuses.
            listener.onError(tag, -1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
