package com.sdk.commplatform.dynamic.android.update.updateapp;

import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The download's listener: the whole APK (urlType 1001) is checked and installed; a patch is
 * applied to a copy of the installed APK (DownloadService$3); a failure asks $1 to download again.
 */
class DownloadService$2 implements DownLoadListener {
    private static final String TAG = "DownloadService";
    final DownloadService downloadService;

    DownloadService$2(DownloadService object) {
        this.downloadService = object;
    }

    @Override
    public void onStart() {
        downloadService.isDownloading = true;
    }

    @Override
    public void onProgress(Object tag, int percent) {
        downloadService.callbackHandler.obtainMessage(DownloadService.DOWNLOAD_PROCESS, percent, 0).sendToTarget();
    }

    @Override
    public void onPause(Object tag, int downloaded, int total) {
        Logger.i(TAG, "download stopped at " + downloaded + "/" + total);
        downloadService.isDownloading = false;
    }

    @Override
    public void onFinish(Object tag, byte[] data, int length) {
        Logger.i(TAG, "download finished, length = " + length);
        if (downloadService.urlType == 1001) {
            downloadService.isDownloading = false;
            if (downloadService.isNewApkHashValid()) {
                downloadService.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_COMPLETE);
                downloadService.installApk();
            } else {
                downloadService.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR);
                downloadService.deleteDownloadFiles();
            }
            return;
        }
        String sourceDir = downloadService.context.getApplicationInfo().sourceDir;
        try (InputStream in = new FileInputStream(sourceDir);
             OutputStream out = new FileOutputStream(downloadService.oldCopyPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.e(TAG, "copy of the installed apk failed", e);
        }
        downloadService.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_PATCH_COMPLETE);
        downloadService.startPatch();
    }

    @Override
    public void onError(Object tag, int code, String message) {
        Logger.e(TAG, "download error " + code + ": " + message);
        downloadService.isDownloading = false;
        downloadService.innerHandler.sendEmptyMessage(2);
    }
}
