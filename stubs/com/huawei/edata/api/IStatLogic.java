/*
 * Stand-in for the eData analytics SDK's IStatLogic, which is not served anywhere this project
 * builds. Only the members EDataSdkProxy calls.
 */
package com.huawei.edata.api;

import android.content.Context;

import java.util.HashMap;

public interface IStatLogic {
    void init(Context context, String appKey, String channel, boolean debug);

    void setParam(String key, String value);

    void setParam(String key, int value);

    void startPage(String pageName);

    void stopPage();

    void onEvent(String eventType, String label);

    void onEvent(String eventType, String label, HashMap<String, String> values);
}
