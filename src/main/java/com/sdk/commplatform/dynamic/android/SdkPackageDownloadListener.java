/*
 * Handles the download of a new dynamic SDK package described by model.sdkFile, which lands in
 * gamesdktmp.apk. Both outcomes report an update event keyed by the static SDK version and the
 * target sdkVersion. On error the temp file is removed, and on finish it is hash-checked and
 * renamed to gamesdk.apk. For a forced update type, finishing also records the need in preferences
 * and may jump to the upgrade screen.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;

class SdkPackageDownloadListener
  implements DownLoadListener
{
  final Commplatform commplatform;
  final InitResultModel model;

  SdkPackageDownloadListener(Commplatform commplatform, InitResultModel model)
  {
    this.commplatform = commplatform;
    this.model = model;
  }
  
  @Override
  public void onError(Object tag, int code, String message)
  {
    DataReportUtils.submitEvent("update", Commplatform.getSdkStaticVersion2() + "|" + this.model.sdkFile.sdkVersion, code + " : " + message, 1L);
    Logger.d("NdCommplatform", "sdkFile  onError code = " + code + " message " + message);
    // Only the partial temp file is deleted on error; an existing gamesdk.apk is left in place.
    File tmpFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
    if (tmpFile.exists())
    {
      boolean deleted = tmpFile.delete();
      Logger.d("NdCommplatform", "onError, downloadsdk.delete:" + deleted);
    }
  }
  
  @Override
  public void onFinish(Object tag, byte[] data, int length)
  {
    DataReportUtils.submitEvent("update", Commplatform.getSdkStaticVersion2() + "|" + this.model.sdkFile.sdkVersion, "success", 1L);
    Logger.d("NdCommplatform", "sdkFile  onFinish ");
    File tmpFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
    boolean result;
    // The data and length arguments are not used, because the package is read from the temp file
    // on disk; if that file is missing nothing is replaced, but the forced-update step below still
    // runs.
    if (tmpFile.exists())
    {
      Logger.d("NdCommplatform", "gamesdktmp  exist ");
      // The downloaded package only replaces the current one when its hash checks out
      if (!JniUtilsWrapper.isSameSdkHash(tmpFile.getAbsolutePath()))
      {
        Logger.d("NdCommplatform", "gamesdktmp  is invalid ");
        result = tmpFile.delete();
        Logger.d("NdCommplatform", "onFinish, downloadsdk.delete:" + result);
      }
      else
      {
        Logger.d("NdCommplatform", "gamesdktmp  is valid ");
        File sdkFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk");
        // File.renameTo's handling of an existing target is platform-dependent, so the old package
        // is removed first; the results of the delete and the rename are only logged, and neither
        // is acted on.
        if (sdkFile.exists())
        {
          Logger.d("NdCommplatform", "gamesdk  is exists ");
          result = sdkFile.delete();
          Logger.d("NdCommplatform", "downloadDynamicApk, oldDownloadsdk.delete:" + result);
          File targetFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk");
          result = tmpFile.renameTo(targetFile);
          Logger.d("NdCommplatform", "downloadDynamicApk, renameTo:" + result);
        }
        else
        {
          Logger.d("NdCommplatform", "gamesdk  is not exists ");
          File targetFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk");
          result = tmpFile.renameTo(targetFile);
          Logger.d("NdCommplatform", "downloadsdk.renameTo:" + result);
        }
      }
    }
    // sdkUpdateType 1 marks a forced update: the preference flag is set whether or not the file
    // was replaced, and the jump happens only when isNeedForceUpdateDynamic was set earlier, as
    // tipsUpdateCancel does.
    if (this.model.sdkFile.sdkUpdateType == 1)
    {
      if (this.commplatform.isNeedForceUpdateDynamic) {
        this.commplatform.jumpToDynamicForceUpgrade(true);
      }
      SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
    }
  }
  
  @Override
  public void onPause(Object tag, int downloaded, int total) {}
  
  @Override
  public void onProgress(Object tag, int percent)
  {
    Logger.d("NdCommplatform", "sdkFile  onProgress percent = " + percent);
  }
  
  @Override
  public void onStart()
  {
    Logger.d("NdCommplatform", "sdkFile  onStart ");
  }
}
