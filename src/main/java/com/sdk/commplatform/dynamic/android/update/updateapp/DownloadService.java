package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.APKUtil;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;

public class DownloadService {
    private static final int TYPE_INNER_INSTALL_ZERO = 0;
    private static final int MSG_DOWNLOAD_RETRY = 2;
    private static final int MSG_PATCH_FAILED = 3;
    private static final int MSG_PATCH_DONE = 4;
    public static final int DOWNLOAD_COMPLETE = 10000;
    public static final int DOWNLOAD_PROCESS = 10001;
    public static final int DOWNLOAD_PATCH_SUCCESS_HASH_ERROR = 10002;
    public static final int DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR = 10003;
    public static final int DOWNLOAD_AND_INSTALL = 10004;
    public static final int DOWNLOAD_PATCH_COMPLETE = 10005;
    private static final int URL_TYPE_NEW = 1001;
    private static final int URL_TYPE_OLD = 1002;

    int urlType;
    private static final String TAG = "DownloadService";
    private final String storageDir;
    private static final String GAMESDK_DIR = "/gamesdk/";
    public final String oldCopyPath;
    int pendingState;
    boolean isDownloading = false;
    private String oldUrl;
    private String newUrl;
    private int mode = 0;
    String newApkPath;
    final String installNewPath;
    private final String tempApkPath;
    Handler innerHandler = new DownloadService$1(this);
    Handler callbackHandler;
    private DownLoadTask downloadTask;
    Context context;

    public DownloadService(String newUrl, String oldUrl, int mode, Activity context,
                           Handler callbackHandler, final Boolean isUseNewUrl) {
        this.callbackHandler = callbackHandler;
        this.context = context;
        // The files stay in the app's own folder, where no other app can replace the APK between
        // its hash check and its install.
        storageDir = context.getFilesDir().getAbsolutePath();
        oldCopyPath = storageDir + GAMESDK_DIR + "installOld.apk";
        newApkPath = storageDir + GAMESDK_DIR + "gameSDKUpdate.apk";
        installNewPath = storageDir + GAMESDK_DIR + "installNew.apk";
        tempApkPath = storageDir + GAMESDK_DIR + "gameSDKUpdateTemp.apk";
        this.newUrl = newUrl;
        this.oldUrl = oldUrl;
        this.mode = mode;
        if (isUseNewUrl) {
            this.urlType = URL_TYPE_NEW;
        } else {
            this.urlType = URL_TYPE_OLD;
        }
    }

    private String getDownloadUrl() {
        if (URL_TYPE_NEW == this.urlType) {
            return newUrl;
        } else {
            return oldUrl;
        }
    }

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
                    ver = Integer.parseInt(android.os.Build.VERSION.SDK);
                    authorities = context.getPackageName();
                } catch (Exception e) {
                    Log.e(TAG, "parse VERSION.SDK exception:" + e);
                }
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
        new DownloadService$3(this).execute();
    }

    final boolean deleteDownloadFiles() {
        if (URL_TYPE_OLD == urlType) {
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

    final boolean deleteOldCopyFile() {
        if (URL_TYPE_OLD == urlType) {
            File fileCopy = new File(oldCopyPath);
            if (fileCopy.exists()) {
                Logger.d(TAG, "fileCopy.delete():" + fileCopy.delete());
            }
        }
        return true;
    }

    final boolean isNewApkHashValid() {
        Logger.i(TAG, "isNewApkHash");
        boolean isHash = false;
        File newFileGame = new File(newApkPath);
        if (!newFileGame.exists()) {
            Logger.i(TAG, "isNewApkHash file not exists");
        } else {
            if (APKUtil.readApk(newFileGame).size() == 0) {
                Logger.d(TAG, "The New apk not have commandInfo");
                boolean result = JniUtilsWrapper.isSameHash(newApkPath);
                if (result) {
                    isHash = true;
                    Logger.i(TAG, "isNewApkHash = true");
                } else {
                    Logger.i(TAG, "isNewApkHash = false");
                }
            } else {
                Logger.d(TAG, "The New apk have commandInfo");
                boolean ret = APKUtil.deleteApkCommandInfo(newFileGame);
                if (ret) {
                    Logger.d(TAG, "deleteApkCommandInfo success");
                    boolean result = JniUtilsWrapper.isSameHash(tempApkPath);
                    File tempFile = new File(tempApkPath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    if (result) {
                        isHash = true;
                        Logger.i(TAG, "isNewApkHash = true");
                    } else {
                        Logger.i(TAG, "isNewApkHash = false");
                    }
                } else {
                    Logger.d(TAG, "deleteApkCommandInfo success");
                }
            }
        }
        return isHash;
    }

    private boolean isDownloadedFileExist() {
        Logger.i(TAG, "isDownloadedFileExist");
        boolean isDownloadExist = false;
        File newFileGame = new File(newApkPath);
        if (newFileGame.exists()) {
            if (APKUtil.readApk(newFileGame).size() == 0) {
                Logger.d(TAG, "The New apk not have commandInfo");
                boolean result = JniUtilsWrapper.isSameHashBefore(newApkPath);
                if (result) {
                    isDownloadExist = true;
                    Logger.i(TAG, "isDownloadedFileExist = true,start install");

                    callbackHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
                    installApk();
                } else {
                    Logger.i(TAG, "isDownloadedFileExist = false");
                }
            } else {
                Logger.d(TAG, "The New apk have commandInfo");
                boolean ret = APKUtil.deleteApkCommandInfo(newFileGame);
                if (ret) {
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

    public void downloadApk() {
        downloadTask = new DownLoadTask(getDownloadUrl(), new DownloadService$2(this), null, newApkPath,
                mode, null);
        DownLoadManager downLoadManager = DownLoadManager.getinstance();
        downLoadManager.addTask(downloadTask);
    }

    public void startDownload() {
        if (!isDownloading) {
            Logger.i(TAG, "urlType = " + urlType);
            if (!isDownloadedFileExist()) {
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
        DownLoadManager downLoadManager = DownLoadManager.getinstance();
        downLoadManager.removeTask(downloadTask);
        deleteDownloadFiles();
    }
}
