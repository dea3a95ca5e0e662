/*
 * Runs the success path after the init request completes. It checks the shared listener and
 * context, reports the init event, and copies fields of commplatform.initResult into
 * SDKSharePreference, the HTTP auth header and the partner SDK table. It also flushes record data
 * and starts the record, refresh and active timers. It then branches on whether the server offered
 * an app update: an offered one goes to AppUpdatePrompt on the UI thread, otherwise init is marked
 * done, InitReadyTask is posted and the dynamic APK download and session refresh start. initResult
 * and currentActivity must be set before run.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.File;

class InitSuccessTask
  implements Runnable
{
  final Commplatform commplatform;

  InitSuccessTask(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }
  
  @Override
  public void run()
  {
    // A missing listener or context both log a failed init event and return before any result is
    // stored or any timer starts.
    if (Commplatform.initCompleteListener == null)
    {
      Logger.d("NdCommplatform", "init callback cb is null");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
      return;
    }
    Logger.d("NdCommplatform", "init  initSuccess");
    DataReportUtils.setChannel(HttpHeadConfig.getChannel());
    if (Commplatform.appContext == null)
    {
      Logger.d("NdCommplatform", "mContext is null");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
      return;
    }
    // Expiry is given in minutes; refresh after a quarter of it
    this.commplatform.startRefreshAuthTimer(this.commplatform.initResult.authTokenExpires * 60 * 1000 / 4);
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "success", 0L);
    PackageManager packageManager = Commplatform.appContext.getPackageManager();
    String packageName = PlatformTools.getPackageName(Commplatform.appContext);
    if (!StringUtil.isEmpty(packageName)) {
      try
      {
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        if (applicationInfo != null)
        {
          // The install time is the modification time of the installed APK at sourceDir; it is
          // reported with the current time, and a missing package is only logged.
          long lastModified = new File(applicationInfo.sourceDir).lastModified();
          DataReportUtils.submitAppInitEvent(TimeTools.getCurrentTime(), TimeTools.getUTCTime(lastModified));
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
        Logger.e("NdCommplatform", "initCallbackSuccess | DataReport get currentPackage , e = " + e.getMessage());
      }
    }
    Context context = Commplatform.appContext;
    // The WebView preload service starts only on the first run; the flag is cleared right after in
    // every case, so later inits skip it.
    if (SDKSharePreference.getIsFirstUse(context))
    {
      Logger.d("NdCommplatform", "ProxyWebViewService cache start");
      Intent intent = new Intent();
      intent.setClass(context, ProxyService.class);
      intent.putExtra(ProxyService.EXTRA_CLASS, "com.sdk.commplatform.dynamic.android.service.WebViewLoadService");
      context.startService(intent);
    }
    Logger.d("NdCommplatform", "SDKSharePreference.setIsFirstUse(context, false)");
    SDKSharePreference.setIsFirstUse(context, false);
    SDKSharePreference.setInitMsisdn(Commplatform.appContext, this.commplatform.initResult.msisdn);
    SDKSharePreference.setInitAutoLoginToken(context, this.commplatform.initResult.token);
    // Expiry arrives in minutes and is stored in milliseconds, so 30 becomes 1,800,000.
    SDKSharePreference.setInitAutoLoginExpires(context, this.commplatform.initResult.expire * 60 * 1000);
    // Reports the init duration in milliseconds, measured from Commplatform.initStartTime, against
    // the init endpoint path.
    RecordDataUtil.reportData(context, null, "/tpf/i/init.action", String.valueOf(System.currentTimeMillis() - Commplatform.initStartTime), "0");
    this.commplatform.sendRecordDataEx();
    this.commplatform.sendRecordData();
    // The record table is cleared only after both send calls have been made, and the timer started
    // next collects new data from an empty table.
    RecordDataTableAdapter.delete(context);
    this.commplatform.startRecordDataTimer();
    this.commplatform.saveSmsCodeList(this.commplatform.initResult.smsCode);
    AppFile appFile = this.commplatform.initResult.appFile;
    SDKSharePreference.setQueryInterval(context, this.commplatform.initResult.queryIntervals);
    SDKSharePreference.setMaxQueryInterval(context, this.commplatform.initResult.maxQueryInterVal);
    SDKSharePreference.setGstorePackageName(context, this.commplatform.initResult.gstorePackageName);
    SDKSharePreference.setAutoLoginFailPolicy(context, this.commplatform.initResult.autoLoginFailPolicy);
    SDKSharePreference.setTraceTime(context, this.commplatform.initResult.tracePeriod);
    long now = System.currentTimeMillis();
    // Trace expiry is stored as an absolute time: tracePeriod 10 gives now + 600,000 ms, and the
    // 60L and 1000L make the product long.
    SDKSharePreference.setTraceExpires(context, now + this.commplatform.initResult.tracePeriod * 60L * 1000L);
    SDKSharePreference.setClientID(context, this.commplatform.initResult.hostingInfo.clientID);
    SDKSharePreference.setSpID(context, this.commplatform.initResult.hostingInfo.spId);
    SDKSharePreference.setSpPassword(context, this.commplatform.initResult.hostingInfo.spPassword);
    SDKSharePreference.setHostingUrl(context, this.commplatform.initResult.hostingInfo.hostingUrl);
    SDKSharePreference.setPayMode(context, this.commplatform.initResult.payMode);
    SDKSharePreference.setProvideId(context, this.commplatform.initResult.providerID);
    SDKSharePreference.setNonce(context, this.commplatform.initResult.nonce);
    SDKSharePreference.setLoginMode(context, this.commplatform.initResult.loginMode);
    SDKSharePreference.setPpdMode(context, this.commplatform.initResult.ppdMode);
    SDKSharePreference.setPayConfirm(context, this.commplatform.initResult.payConfirm);
    String networkTypeName = NetworkUtils.getNetworkTypeName(context);
    DataReportUtils.setNetworkType(networkTypeName);
    // The token is read from the native store in the JNI db directory and placed in the HTTP
    // header config; the log shows *** instead of the value, or null when none exists.
    String authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext));
    Logger.d("NdCommplatform", "extime = ", authToken == null ? null : "***");
    HttpHeadConfig.setX_authToken(authToken);
    // Saved partner infos are replaced only when the server sends at least one; an empty list
    // keeps the previous set for PartnerSdkStarter.
    if ((this.commplatform.initResult != null) && (this.commplatform.initResult.extSDKInfoList.size() > 0))
    {
      ExtSDKDataAdapter.delete(context);
      // Each info is written to the table and also appended to the in-memory extSDKInfos, which
      // PartnerSdkStarter iterates; the in-memory list is not cleared first.
      for (int i = 0; i < this.commplatform.initResult.extSDKInfoList.size(); i++)
      {
        ExtSDKInfo info = this.commplatform.initResult.extSDKInfoList.elementAt(i);
        Logger.d("NdCommplatform", "save extsdkInfo info.providerid = " + info.providerId);
        Logger.d("NdCommplatform", "save extsdkInfo info.appid = " + info.appid);
        SafeLog.printSafeLog("NdCommplatform", "save extsdkInfo info.appSecret= " + info.appSecret, FilterMode.STRING);
        ExtSDKDataAdapter.insert(context, info);
        this.commplatform.extSDKInfos.add(info);
      }
    }
    Logger.d("NdCommplatform", "new initSuccess Start");
    // An update counts as offered when url or patchURL is non-null and non-empty; in that case
    // setIsInit, InitReadyTask, the APK download and the session refresh are not run here.
    if ((appFile != null) && (((appFile.url != null) && (!appFile.url.equals(""))) || ((appFile.patchURL != null) && (!appFile.patchURL.equals("")))))
    {
      Commplatform.currentActivity.runOnUiThread(new AppUpdatePrompt(this));
    }
    else
    {
      Logger.d("NdCommplatform", "no new app update");
      SDKSharePreference.setIsInit(context, true);
      Commplatform.currentActivity.runOnUiThread(new InitReadyTask(this));
      this.commplatform.downloadDynamicApk(this.commplatform.initResult);
      this.commplatform.refreshSession();
    }
    Logger.d("NdCommplatform", "appType=" + SDKChannelConfig.getInstance().getAppType());
    // Ads apply only to appType 1: a changed adTimeStamp is stored and triggers refreshAdInfo with
    // the current network type, while an unchanged one only checks for ads still to download.
    if (SDKChannelConfig.getInstance().getAppType() == 1)
    {
      if (!SDKSharePreference.getADTimeStamp(context).equals(this.commplatform.initResult.adTimeStamp))
      {
        Logger.d("NdCommplatform", "init adTimeStamp update");
        SDKSharePreference.setADTimeStamp(context, this.commplatform.initResult.adTimeStamp);
        this.commplatform.refreshAdInfo(this.commplatform.initResult, networkTypeName);
      }
      else
      {
        Logger.d("NdCommplatform", "init adTimeStamp not update");
        this.commplatform.checkAndDownloadAds();
      }
    }
    Logger.i("NdCommplatform", "init callback end");
    // Both update branches reach these final steps.
    this.commplatform.startActiveRecordTimer();
    this.commplatform.onInitCallbackEnd(networkTypeName);
  }
}
