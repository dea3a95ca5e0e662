package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * DownloadService's own messages, as DownloadService$2 and $3 send them: 2 = the download failed,
 * 3 = the patched APK checked out, 4 = the patch failed or did not check out.
 */
class DownloadService$1 extends Handler {
    final DownloadService downloadService;

    DownloadService$1(DownloadService object) {
        super(Looper.getMainLooper());
        this.downloadService = object;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Download again; a failed patch gives way to the whole APK's address (1001).
                if (downloadService.urlType == 1002) {
                    downloadService.urlType = 1001;
                }
                downloadService.downloadApk();
                break;
            case 3:
                downloadService.deleteOldCopyFile();
                downloadService.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_COMPLETE);
                downloadService.installApk();
                break;
            case 4:
                downloadService.isDownloading = false;
                downloadService.deleteDownloadFiles();
                break;
            default:
                break;
        }
    }
}
