/*
 * Starts the partner SDKs held in commplatform.extSDKInfos with one API_INIT call per matching
 * entry, sent through the facade from getfacadeSdk. If that list is empty it first loads the
 * entries saved by InitSuccessTask through ExtSDKDataAdapter. Each provider id must also appear in
 * the channel's configured provider list, and unmatched entries are skipped. Every call reports to
 * its own PartnerInitListener tagged with the same facade key it passes to invokeAPI.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class PartnerSdkStarter
  implements Runnable
{
  final Commplatform commplatform;

  PartnerSdkStarter(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "finishInitProcess ProviderList=" + SDKChannelConfig.getInstance().getProviderList() + ", FeatureList=" + SDKChannelConfig.getInstance().getFeatureList());
    // The database is read only when nothing is in memory, so entries gathered in this process
    // take precedence; a null query result leaves the list empty and the loop does nothing.
    if (this.commplatform.extSDKInfos.size() == 0)
    {
      Logger.d("NdCommplatform", "ExtSDKDataAdapter.query");
      ArrayList<ExtSDKInfo> storedInfos = ExtSDKDataAdapter.query(Commplatform.appContext);
      if (storedInfos != null) {
        this.commplatform.extSDKInfos.addAll(storedInfos);
      }
    }
    for (ExtSDKInfo info : this.commplatform.extSDKInfos)
    {
      SafeLog.printSafeLog("NdCommplatform", "init third sdk providerID = " + info.providerId + ", sdk.pid = " + info.pid + ", sdk.appid = " + info.appid + ", sdk.appSecret=" + info.appSecret, FilterMode.STRING);
      Map<String, Object> params;
      // Provider 100000 is also started when the channel's provider list is empty, while 100083
      // and 100060 start only when their id is listed.
      if (("100000".equals(info.providerId)) && ((SDKChannelConfig.getInstance().getProviderList().contains("100000")) || (StringUtil.isEmpty(SDKChannelConfig.getInstance().getProviderList()))))
      {
        SafeLog.printSafeLog("NdCommplatform", "sdk.pid = " + info.pid + ", sdk.appid = " + info.appid + ", sdk.secret= " + info.appSecret, FilterMode.STRING);
        params = new HashMap<>();
        // This branch passes the application context under the activity key, together with the
        // pid, appid and secret taken from the info.
        params.put("gamesdk_activity", Commplatform.appContext);
        params.put("south_provider_id", info.pid);
        params.put("south_app_id", info.appid);
        params.put("south_app_secret", info.appSecret);
        this.commplatform.getfacadeSdk(Commplatform.appContext).invokeAPI(PartnerSDKFacadeImpl.API_INIT, "ydmm", params, new PartnerInitListener("ydmm"));
      }
      else if (("100083".equals(info.providerId)) && (SDKChannelConfig.getInstance().getProviderList().contains("100083")))
      {
        Logger.d("NdCommplatform", "init migu SDK");
        params = new HashMap<>();
        // Only the migu branch passes the current activity instead of the application context.
        params.put("gamesdk_activity", Commplatform.currentActivity);
        Logger.i("NdCommplatform", "PartnerSDK init start.");
        this.commplatform.getfacadeSdk(Commplatform.appContext).invokeAPI(PartnerSDKFacadeImpl.API_INIT, "migu", params, new PartnerInitListener("migu"));
      }
      else if (("100060".equals(info.providerId)) && (SDKChannelConfig.getInstance().getProviderList().contains("100060")))
      {
        params = new HashMap<>();
        params.put("gamesdk_activity", Commplatform.appContext);
        Logger.i("NdCommplatform", "PartnerSDK init start.");
        this.commplatform.getfacadeSdk(Commplatform.appContext).invokeAPI(PartnerSDKFacadeImpl.API_INIT, "xwkj", params, new PartnerInitListener("xwkj"));
      }
    }
  }
}
