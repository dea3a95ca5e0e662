/*
 * Bridges the partner SDK interface to the statistics library behind IStatLogic, which it loads by
 * class name. isFound checks that the library is on the classpath, and init builds one shared
 * logic object from values in the info map. The user-ID, parameter, screen and event methods then
 * forward their map values to that object. Each of them returns at once while the object is null,
 * so init must have succeeded first; the payment, login and account hooks do nothing.
 */
package com.sdk.commplatform.dynamic.android.partner.edata;

import android.content.Context;

import com.huawei.edata.api.IStatLogic;
import com.huawei.edata.api.impl.StatSDK;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class EDataSdkProxy implements PartnerSDK
{
    private static final String TAG = "EDataSdkProxy";

    /**
     * Static, so every instance shares one logic object. It stays null until init gets both a
     * non-empty app key and a context, and every forwarding method checks it first.
     */
    private static IStatLogic statLogic = null;

    public EDataSdkProxy()
    {
    }

    /**
     * Returns false only when Class.forName throws ClassNotFoundException; any other error from
     * loading the class goes on to the caller.
     */
    @Override
    public boolean isFound()
    {
        boolean flag = true;
        try
        {
            Class.forName("com.huawei.edata.api.IStatLogic");
            flag = true;
        }
        catch (ClassNotFoundException e)
        {
            Logger.w(TAG, "isFound ClassNotFoundException " + e.getMessage());
            flag = false;
        }
        return flag;
    }

    /**
     * Reads the activity and keys from the map, creates the logic object and sets the app name,
     * version and type parameters on it. The callback is not called on any path. Any Throwable is
     * logged and swallowed, so the caller is not told whether init worked.
     */
    @Override
    public void init(Map<String, Object> myInfoMap, PartnerSDKCallback partnerSDKCallback)
    {
        try
        {
            Context context = (Context)myInfoMap.get("gamesdk_activity");
            // A key passed in the map wins; the channel config value is used only when the map has
            // no "edata_app_key" entry.
            String eDataAppKey = "";
            if(myInfoMap.get("edata_app_key") != null)
                eDataAppKey = (String)myInfoMap.get("edata_app_key");
            else
                eDataAppKey = SDKChannelConfig.getInstance().eDataAppKey;
            Logger.d(TAG, "eDataAppKey = " + eDataAppKey);
            // With an empty key or no activity, nothing is created, so statLogic stays null and
            // later calls are no-ops.
            if(StringUtil.isEmpty(eDataAppKey) || context == null)
                return;
            statLogic = StatSDK.create();
            // The library is given the application context, not the activity taken from the map.
            statLogic.init(context.getApplicationContext(), eDataAppKey, (String)myInfoMap.get("app_key"), false);
            statLogic.setParam("AN", "Game SDK");
            // AVN and AVC get the same value, static version joined to SDK version by a dash:
            // "1.0" and "2.3" give "1.0-2.3". A missing entry is joined as the text "null".
            statLogic.setParam("AVN", (String)myInfoMap.get("sdk_static_version") + "-" + (String)myInfoMap.get("sdk_version"));
            statLogic.setParam("AVC", (String)myInfoMap.get("sdk_static_version") + "-" + (String)myInfoMap.get("sdk_version"));
            statLogic.setParam("IT", "game");
            // Set only after every setParam call returned, so the flag is not raised when a step
            // above throws.
            DataReportUtils.isEDataOpen = true;
        }
        catch(Throwable throwable)
        {
            Logger.w(TAG, "setParameterForStat failed " + throwable.getMessage());
            return;
        }
    }

    /**
     * Passes user_id through unchanged, null included. This method has no try block, so a
     * non-String value throws ClassCastException to the caller.
     */
    @Override
    public void setUserId(Map<String, Object> myInfoMap)
    {
        if(statLogic == null)
        {
            Logger.d(TAG, "submitEvent | statLogic is null");
            return;
        }
        else
        {
            String userId = (String)myInfoMap.get("user_id");
            Logger.d(TAG, "userId:" + userId);
            statLogic.setParam("UID", userId);
            return;
        }
    }

    @Override
    public void setParams(Map<String, Object> params)
    {
        if(statLogic == null)
        {
            Logger.d(TAG, "setParams | statLogic is null");
            return;
        }

        if(params == null)
        {
            Logger.d(TAG, "setParams | params is null");
            return;
        }

        // Only String and Integer values are forwarded, each to its matching overload; null values
        // and other types are skipped without a log. For example, {"level": 5, "name": "a",
        // "score": 5L} sets level and name and drops score.
        for(Map.Entry<String, Object> entry : params.entrySet()) {
            Object obj = entry.getValue();

            if(obj == null) {
                continue;
            }

            if (obj instanceof String) {
                Logger.d(TAG, "setParams | set String param, key: " + entry.getKey() + ", value: " + obj);
                statLogic.setParam(entry.getKey(), (String)obj);
            }
            else if (obj instanceof Integer) {
                Logger.d(TAG, "setParams | set Integer param, key: " + entry.getKey() + ", value: " + obj);
                statLogic.setParam(entry.getKey(), (int)obj);
            }
        }

    }

    @Override
    public void setCustomMetric(Map<String, Object> myInfoMap)
    {
    }

    @Override
    public void setCustomDimension(Map<String, Object> myInfoMap)
    {
    }

    /**
     * A missing or empty "submit_screen" ends the current page through stopPage; any other name
     * starts that page.
     */
    @Override
    public void submitScreen(Map<String, Object> myInfoMap)
    {
        if(statLogic == null)
        {
            Logger.d(TAG, "submitEvent | statLogic is null");
            return;
        }
        try
        {
            Logger.d(TAG, "startPage(screenName)");
            String screenName = (String)myInfoMap.get("submit_screen");
            if(StringUtil.isEmpty(screenName))
                statLogic.stopPage();
            else
                statLogic.startPage(screenName);
            Logger.d(TAG, "startPage(screenName) = " + screenName);
        }
        catch(Throwable throwable)
        {
            Logger.w(TAG, "eDataOnEventReport failed " + throwable.getMessage());
            return;
        }
    }

    @Override
    public void submitEvent(Map<String, Object> myInfoMap)
    {
        if(statLogic == null)
        {
            Logger.d(TAG, "submitEvent | statLogic is null");
            return;
        }
        try
        {
            String eventType = (String)myInfoMap.get("submit_category");
            String label = (String)myInfoMap.get("submit_label");
            // The map must be a HashMap; another Map type makes this cast throw, which the catch
            // below logs, and no event is sent. Without a map, the two-argument onEvent is used
            // instead.
            HashMap<String, String> logMap = (HashMap<String, String>)myInfoMap.get("submit_map");
            if(logMap != null)
            {
                for(Map.Entry<String, String> entry : logMap.entrySet())
                    Logger.d(TAG, "eventType = " + eventType + ", Key = " + entry.getKey() + ", Value = " + entry.getValue());

                statLogic.onEvent(eventType, label, logMap);
            } else
            {
                statLogic.onEvent(eventType, label);
            }
        }
        catch(Throwable throwable)
        {
            Logger.w(TAG, "eDataOnEventReport failed " + throwable.getMessage());
        }
    }

    /**
     * This hook and all the ones after it have empty bodies, so calls to them through this adapter
     * have no effect.
     */
    @Override
    public void submitPayEvent(Map<String, Object> myInfoMap)
    {
    }

    @Override
    public void submitCaughtException(Map<String, Object> myInfoMap)
    {
    }

    @Override
    public void hwidSDKLogin(Map<String, Object> myInfoMap,
            PartnerSDKCallback partnerSDKCallback)
    {
    }

    @Override
    public void hwidSDKClearAccountData(Map<String, Object> myInfoMap)
    {
    }

    @Override
    public void hwidSDKGetUserInfo(Map<String, Object> myInfoMap,
            PartnerSDKCallback partnerSDKCallback)
    {
    }

    @Override
    public void directPay(Map<String, Object> myInfoMap,
            PartnerSDKCallback partnerSDKCallback)
    {
    }

    @Override
    public void facebookLogin(Map<String, Object> myInfoMap,
            PartnerSDKCallback partnerSDKCallback)
    {
    }

    @Override
    public void facebookLogout(Map<String, Object> myInfoMap)
    {
    }

    @Override
    public void facebookOnActivityResult(Map<String, Object> myInfoMap)
    {
    }
}
