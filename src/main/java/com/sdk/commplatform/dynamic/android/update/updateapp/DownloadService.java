/*
 * Downloads an update APK, whole or as a patch, checks its hash and installs it. startDownload
 * first looks for a file left by an earlier run that passes JniUtilsWrapper.isSameHashBefore and
 * installs it directly; otherwise it queues a DownLoadTask with DownLoadManager.
 * ApkDownloadListener takes the result: a whole APK is checked and installed, while a patch is
 * applied by PatchTask to a copy of the installed APK and then checked. Internal steps go as MSG_*
 * messages to InnerHandler on the main looper, and progress and outcomes reach the caller's
 * callbackHandler as the public DOWNLOAD_* codes, with isDownloading and urlType shared by every
 * step.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.APKUtil;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.utils.PatchUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadService {
    private static final int TYPE_INNER_INSTALL_ZERO = 0;
    /**
     * The MSG_* values go only to innerHandler; the public DOWNLOAD_* values below are the what
     * codes the caller's callbackHandler receives.
     */
    private static final int MSG_DOWNLOAD_RETRY = 2;
    private static final int MSG_PATCH_DONE = 3;
    private static final int MSG_PATCH_FAILED = 4;
    public static final int DOWNLOAD_COMPLETE = 10000;
    public static final int DOWNLOAD_PROCESS = 10001;
    public static final int DOWNLOAD_PATCH_SUCCESS_HASH_ERROR = 10002;
    public static final int DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR = 10003;
    public static final int DOWNLOAD_AND_INSTALL = 10004;
    public static final int DOWNLOAD_PATCH_COMPLETE = 10005;
    /**
     * urlType holds one of these two values; it picks the address in getDownloadUrl and decides in
     * onFinish whether the finished file is installed or patched.
     */
    private static final int URL_TYPE_WHOLE = 1001;
    private static final int URL_TYPE_PATCH = 1002;

    int urlType;
    private static final String TAG = "DownloadService";
    private final String storageDir;
    private static final String GAMESDK_DIR = "/gamesdk/";
    public final String oldCopyPath;
    int pendingState;
    /**
     * True from the listener's onStart until the download pauses or fails, a whole APK finishes,
     * or a patch has been applied or rejected; while it is true, startDownload does nothing.
     */
    boolean isDownloading = false;
    private String patchUrl;
    private String wholeApkUrl;
    private int mode = 0;
    /**
     * Target of every download; after patching it holds the patched APK, and it is the file the
     * hash checks and installApk read.
     */
    String newApkPath;
    final String installNewPath;
    private final String tempApkPath;
    Handler innerHandler = new InnerHandler(this);
    Handler callbackHandler;
    private DownLoadTask downloadTask;
    private Context context;

    /**
     * Only builds paths and picks the address; no file or network work happens until
     * startDownload. isWholeApk must not be null because it is unboxed; true selects wholeApkUrl
     * and false selects patchUrl.
     */
    public DownloadService(String wholeApkUrl, String patchUrl, int mode, Activity context,
                           Handler callbackHandler, final Boolean isWholeApk) {
        this.callbackHandler = callbackHandler;
        this.context = context;
        // The files stay in the app's own folder, where no other app can replace the APK between
        // its hash check and its install.
        storageDir = context.getFilesDir().getAbsolutePath();
        oldCopyPath = storageDir + GAMESDK_DIR + "installOld.apk";
        newApkPath = storageDir + GAMESDK_DIR + "gameSDKUpdate.apk";
        installNewPath = storageDir + GAMESDK_DIR + "installNew.apk";
        tempApkPath = storageDir + GAMESDK_DIR + "gameSDKUpdateTemp.apk";
        this.wholeApkUrl = wholeApkUrl;
        this.patchUrl = patchUrl;
        this.mode = mode;
        if (isWholeApk) {
            this.urlType = URL_TYPE_WHOLE;
        } else {
            this.urlType = URL_TYPE_PATCH;
        }
    }

    /**
     * Read each time downloadApk runs, so once InnerHandler's retry switches urlType to whole, the
     * next task uses wholeApkUrl.
     */
    private String getDownloadUrl() {
        if (URL_TYPE_WHOLE == this.urlType) {
            return wholeApkUrl;
        } else {
            return patchUrl;
        }
    }

    /**
     * Tries InnerInstall first and falls back to the system installer only when that reports
     * failure and newApkPath exists; if the file is missing, nothing happens.
     */
    final void installApk() {
        boolean isInnerInstall = InnerInstall.innerInstall(context, newApkPath);
        Logger.d(TAG, "InnerInstall isSuc = " + isInnerInstall);
        if (!isInnerInstall) {
            File file = new File(newApkPath);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.INSTALL_PACKAGE");
                int ver = 0;
                String authorities = "";
                try {
                    // If this throws, ver stays 0 and authorities stays empty, so the plain file
                    // Uri branch below is taken.
                    ver = Integer.parseInt(android.os.Build.VERSION.SDK);
                    authorities = context.getPackageName();
                } catch (Exception e) {
                    Log.e(TAG, "parse VERSION.SDK exception:" + e);
                }
                // From API level N the APK is offered through the app's FileProvider with
                // authority packageName + ".fileProvider" and read permission granted; if
                // getUriForFile throws, the plain file Uri is used instead.
                if (ver >= Build.VERSION_CODES.N) {
                    try {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, authorities + ".fileProvider", file);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } catch (Exception e) {
                        Logger.e(TAG, "FileProvider.getUriForFile exception = ", e);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
            }
        }
    }

    final void startPatch() {
        new PatchTask(this).execute();
    }

    /**
     * In patch mode the copy of the installed APK is removed too; in either mode newApkPath is
     * removed. Always returns true, whether or not a delete succeeded.
     */
    final boolean deleteDownloadFiles() {
        if (URL_TYPE_PATCH == urlType) {
            File fileCopy = new File(oldCopyPath);
            if (fileCopy.exists()) {
                Logger.d(TAG, "fileCopy.delete:" + fileCopy.delete());
            }
        }
        File newFile = new File(newApkPath);
        if (newFile.exists()) {
            Logger.d(TAG, "updateFailuredeleteDownloadFile, newFile.delete = " + newFile.delete());
        }
        return true;
    }

    /**
     * Unlike deleteDownloadFiles this keeps newApkPath, because after a good patch it holds the
     * APK about to be installed.
     */
    final boolean deleteOldCopyFile() {
        if (URL_TYPE_PATCH == urlType) {
            File fileCopy = new File(oldCopyPath);
            if (fileCopy.exists()) {
                Logger.d(TAG, "fileCopy.delete():" + fileCopy.delete());
            }
        }
        return true;
    }

    /**
     * Checks the file at newApkPath with JniUtilsWrapper.isSameHash. If APKUtil.readApk finds
     * command info, deleteApkCommandInfo runs first and the hash is taken of tempApkPath instead,
     * and that file is deleted whatever the result. Returns false when the file is missing, the
     * hash differs or deleteApkCommandInfo fails.
     */
    final boolean isNewApkHashValid() {
        Logger.i(TAG, "isNewApkHash");
        boolean isValid = false;
        File newApkFile = new File(newApkPath);
        if (!newApkFile.exists()) {
            Logger.i(TAG, "isNewApkHash file not exists");
        } else {
            if (APKUtil.readApk(newApkFile).size() == 0) {
                Logger.d(TAG, "The New apk not have commandInfo");
                if (JniUtilsWrapper.isSameHash(newApkPath)) {
                    isValid = true;
                    Logger.i(TAG, "isNewApkHash = true");
                } else {
                    Logger.i(TAG, "isNewApkHash = false");
                }
            } else {
                Logger.d(TAG, "The New apk have commandInfo");
                if (APKUtil.deleteApkCommandInfo(newApkFile)) {
                    Logger.d(TAG, "deleteApkCommandInfo success");
                    boolean result = JniUtilsWrapper.isSameHash(tempApkPath);
                    File tempFile = new File(tempApkPath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    if (result) {
                        isValid = true;
                        Logger.i(TAG, "isNewApkHash = true");
                    } else {
                        Logger.i(TAG, "isNewApkHash = false");
                    }
                } else {
                    Logger.d(TAG, "deleteApkCommandInfo success");
                }
            }
        }
        return isValid;
    }

    /**
     * Same two-way check as isNewApkHashValid but with isSameHashBefore. On a match it also sends
     * DOWNLOAD_AND_INSTALL and calls installApk, so a true result means the install has already
     * started and no download is needed.
     */
    private boolean isDownloadedFileExist() {
        Logger.i(TAG, "isDownloadedFileExist");
        boolean isDownloadExist = false;
        File newApkFile = new File(newApkPath);
        if (newApkFile.exists()) {
            if (APKUtil.readApk(newApkFile).size() == 0) {
                Logger.d(TAG, "The New apk not have commandInfo");
                if (JniUtilsWrapper.isSameHashBefore(newApkPath)) {
                    isDownloadExist = true;
                    Logger.i(TAG, "isDownloadedFileExist = true,start install");

                    callbackHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
                    installApk();
                } else {
                    Logger.i(TAG, "isDownloadedFileExist = false");
                }
            } else {
                Logger.d(TAG, "The New apk have commandInfo");
                if (APKUtil.deleteApkCommandInfo(newApkFile)) {
                    boolean result = JniUtilsWrapper.isSameHashBefore(tempApkPath);
                    File tempFile = new File(tempApkPath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    if (result) {
                        isDownloadExist = true;
                        Logger.i(TAG, "isDownloadedFileExist = true,start install");
                        callbackHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
                        installApk();
                    } else {
                        Logger.i(TAG, "isDownloadedFileExist = false");
                    }
                } else {
                    Logger.i(TAG, "deleteApkCommandInfo false");
                }
            }
        }
        return isDownloadExist;
    }

    /**
     * Replaces downloadTask with a new task for the current urlType's address, writing to
     * newApkPath; stopDownload removes only this latest task.
     */
    public void downloadApk() {
        downloadTask = new DownLoadTask(getDownloadUrl(), new ApkDownloadListener(this), null, newApkPath,
                mode, null);
        DownLoadManager.getInstance().addTask(downloadTask);
    }

    public void startDownload() {
        // Returns at once while a download or patch is in progress, so repeated calls do not queue
        // a second task.
        if (!isDownloading) {
            Logger.i(TAG, "urlType = " + urlType);
            if (!isDownloadedFileExist()) {
                // The folder is created only when a download is actually needed, before the task
                // writes to newApkPath.
                File saveDirectory = new File(storageDir + GAMESDK_DIR);
                if (!saveDirectory.exists()) {
                    boolean result = saveDirectory.mkdirs();
                    Logger.d(TAG, GAMESDK_DIR + " mkdirs:" + result);
                }
                downloadApk();
            }
        }
    }

    public void stopDownload() {
        DownLoadManager.getInstance().removeTask(downloadTask);
        deleteDownloadFiles();
    }

    /**
     * DownloadService's own messages, as ApkDownloadListener and PatchTask send them: the download failed,
     * the patched APK checked out, the patch failed or did not check out.
     */
    static class InnerHandler extends Handler {
        final DownloadService downloadService;

        InnerHandler(DownloadService downloadService) {
            // Bound to the main looper, so every internal step, installApk included, runs on the
            // main thread whichever thread sent the message.
            super(Looper.getMainLooper());
            this.downloadService = downloadService;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_RETRY:
                    // Download again; a failed patch gives way to the whole APK's address.
                    if (downloadService.urlType == URL_TYPE_PATCH) {
                        downloadService.urlType = URL_TYPE_WHOLE;
                    }
                    // A whole download that fails is queued again from the same address.
                    downloadService.downloadApk();
                    break;
                // The patched APK passed its check: the old copy is no longer needed, the caller
                // gets DOWNLOAD_COMPLETE, and then the install starts.
                case MSG_PATCH_DONE:
                    downloadService.deleteOldCopyFile();
                    downloadService.callbackHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
                    downloadService.installApk();
                    break;
                // Clears the flag so that startDownload can begin again and removes the downloaded
                // files; the caller is told by whoever sent this message.
                case MSG_PATCH_FAILED:
                    downloadService.isDownloading = false;
                    downloadService.deleteDownloadFiles();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The download's listener: the whole APK (URL_TYPE_WHOLE) is checked and installed; a patch is
     * applied to a copy of the installed APK (PatchTask); a failure asks InnerHandler to download again.
     */
    static class ApkDownloadListener implements DownLoadListener {
        final DownloadService downloadService;

        ApkDownloadListener(DownloadService downloadService) {
            this.downloadService = downloadService;
        }

        @Override
        public void onStart() {
            downloadService.isDownloading = true;
        }

        @Override
        public void onProgress(Object tag, int percent) {
            // The percentage travels in arg1; arg2 is left at 0.
            downloadService.callbackHandler.obtainMessage(DOWNLOAD_PROCESS, percent, 0).sendToTarget();
        }

        @Override
        public void onPause(Object tag, int downloaded, int total) {
            Logger.i(TAG, "download stopped at " + downloaded + "/" + total);
            downloadService.isDownloading = false;
        }

        @Override
        public void onFinish(Object tag, byte[] data, int length) {
            Logger.i(TAG, "download finished, length = " + length);
            // A whole APK is complete once written, so the flag is cleared before the check; the
            // patch path keeps it set until PatchTask ends.
            if (downloadService.urlType == URL_TYPE_WHOLE) {
                downloadService.isDownloading = false;
                if (downloadService.isNewApkHashValid()) {
                    downloadService.callbackHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
                    downloadService.installApk();
                } else {
                    downloadService.callbackHandler.sendEmptyMessage(DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR);
                    downloadService.deleteDownloadFiles();
                }
                return;
            }
            String sourceDir = downloadService.context.getApplicationInfo().sourceDir;
            // Copies the installed APK from sourceDir to oldCopyPath in 8192-byte chunks; the loop
            // stops when read returns 0 or -1. A failed copy is only logged, and the patch still
            // starts.
            try (InputStream in = new FileInputStream(sourceDir);
                 OutputStream out = new FileOutputStream(downloadService.oldCopyPath)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Logger.e(TAG, "copy of the installed apk failed", e);
            }
            // DOWNLOAD_PATCH_COMPLETE reports only the finished download; the patch outcome
            // follows from PatchTask.
            downloadService.callbackHandler.sendEmptyMessage(DOWNLOAD_PATCH_COMPLETE);
            downloadService.startPatch();
        }

        @Override
        public void onError(Object tag, int code, String message) {
            Logger.e(TAG, "download error " + code + ": " + message);
            // Every error leads to InnerHandler's retry, which moves a patch download over to the
            // whole APK.
            downloadService.isDownloading = false;
            downloadService.innerHandler.sendEmptyMessage(MSG_DOWNLOAD_RETRY);
        }
    }

    /** Applies the downloaded patch to the copy of the installed APK, then checks the result. */
    static class PatchTask extends AsyncTask {
        private ProgressDialog progressDialog;
        final DownloadService downloadService;

        PatchTask(DownloadService downloadService) {
            this.downloadService = downloadService;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Clears any leftover output so that the existence check after patching reflects only
            // this run.
            File file = new File(this.downloadService.installNewPath);
            if (file.exists()) {
                boolean result = file.delete();
                Logger.d(TAG, "file.delete():" + result);
            }
            try {
                // Takes the old copy and the downloaded patch at newApkPath; the code then looks
                // for the result at installNewPath.
                PatchUtils.patch(this.downloadService.oldCopyPath, this.downloadService.installNewPath,
                        this.downloadService.newApkPath);
            } catch (Exception e) {
                Logger.i(TAG, "PatchUtils.patch failed");
                this.downloadService.innerHandler.sendEmptyMessage(MSG_PATCH_FAILED);
                this.downloadService.callbackHandler.sendEmptyMessage(DOWNLOAD_PATCH_SUCCESS_HASH_ERROR);
                // Reported here: onPostExecute, which would check and report again, does not run.
                cancel(false);
                return null;
            }
            // newApkPath still holds the patch; it is deleted so that the patched APK at
            // installNewPath can be renamed onto it, leaving the hash check and installApk one
            // path to read.
            File patchCopy = new File(this.downloadService.newApkPath);
            if (patchCopy.exists()) {
                boolean result = patchCopy.delete();
                Logger.d(TAG, "patchCopy.delete():" + result);
            }
            if (file.exists()) {
                boolean result = file.renameTo(new File(this.downloadService.newApkPath));
                Logger.d(TAG, "file.renameTo: " + result);
            }
            // Cleared on the background thread once the files are in place; the hash check follows
            // on the main thread in onPostExecute.
            this.downloadService.isDownloading = false;
            Logger.i(TAG, "doInBackground end.");
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread only when doInBackground was not cancelled; the outcome goes
            // to InnerHandler, which installs or deletes.
            if (this.downloadService.isNewApkHashValid()) {
                Logger.i(TAG, "onPostExecute newapkhash = true");
                this.downloadService.innerHandler.sendEmptyMessage(MSG_PATCH_DONE);
            } else {
                Logger.i(TAG, "onPostExecute newapkhash = false");
                this.downloadService.innerHandler.sendEmptyMessage(MSG_PATCH_FAILED);
                this.downloadService.callbackHandler.sendEmptyMessage(DOWNLOAD_PATCH_SUCCESS_HASH_ERROR);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.i(TAG, "onPreExecute.....");
        }
    }
}
