package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.utils.PatchUtils;

import java.io.File;

class DownloadService$3 extends AsyncTask {
    private ProgressDialog progressDialog;
    final DownloadService downloadService;

    DownloadService$3(DownloadService object) {
        this.downloadService = object;
    }

    @Override
    protected Object doInBackground(Object... params) {
        File file = new File(this.downloadService.installNewPath);
        if (file.exists()) {
            boolean result = file.delete();
            Logger.d("DownloadService", new StringBuilder("file.delete():").append(result).toString());
        }
        try {
            PatchUtils.patch(this.downloadService.oldCopyPath, this.downloadService.installNewPath,
                    this.downloadService.newApkPath);
        } catch (Exception e) {
            Logger.i("DownloadService", "PatchUtils.patch failed");
            this.downloadService.innerHandler.sendEmptyMessage(4);
            this.downloadService.callbackHandler.sendEmptyMessage(10002);
            // Reported here: onPostExecute, which would check and report again, does not run.
            cancel(false);
            return null;
        }
        File patchCopy = new File(this.downloadService.newApkPath);
        if (patchCopy.exists()) {
            boolean result = patchCopy.delete();
            Logger.d("DownloadService", new StringBuilder("patchCopy.delete():").append(result).toString());
        }
        if (file.exists()) {
            boolean result = file.renameTo(new File(this.downloadService.newApkPath));
            Logger.d("DownloadService", new StringBuilder("file.renameTo: ").append(result).toString());
        }
        this.downloadService.isDownloading = false;
        Logger.i("DownloadService", "doInBackground end.");
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        boolean result = this.downloadService.isNewApkHashValid();
        if (result) {
            Logger.i("DownloadService", "onPostExecute newapkhash = true");
            this.downloadService.innerHandler.sendEmptyMessage(3);
        } else {
            Logger.i("DownloadService", "onPostExecute newapkhash = false");
            this.downloadService.innerHandler.sendEmptyMessage(4);
            this.downloadService.callbackHandler.sendEmptyMessage(10002);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.i("DownloadService", "onPreExecute.....");
    }
}
