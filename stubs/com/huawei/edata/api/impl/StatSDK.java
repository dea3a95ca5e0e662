/*
 * Stand-in for the eData analytics SDK's StatSDK (not served): it keeps and logs what it is given
 * instead of sending it to an analytics server.
 */
package com.huawei.edata.api.impl;

import android.content.Context;
import android.util.Log;

import com.huawei.edata.api.IStatLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatSDK implements IStatLogic {
    private static final String TAG = "StatSDK";

    /** The last instance created, so a run can see what reached it. */
    public static StatSDK last;

    public String appKey;
    public String page;
    public final Map<String, Object> params = new LinkedHashMap<>();
    public final List<String> events = new ArrayList<>();

    public static IStatLogic create() {
        last = new StatSDK();
        return last;
    }

    @Override
    public void init(Context context, String appKey, String channel, boolean debug) {
        this.appKey = appKey;
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel);
    }

    @Override
    public void setParam(String key, String value) {
        params.put(key, value);
        Log.i(TAG, "setParam " + key + "=" + value);
    }

    @Override
    public void setParam(String key, int value) {
        params.put(key, value);
        Log.i(TAG, "setParam " + key + "=" + value);
    }

    @Override
    public void startPage(String pageName) {
        page = pageName;
        Log.i(TAG, "startPage " + pageName);
    }

    @Override
    public void stopPage() {
        page = null;
        Log.i(TAG, "stopPage");
    }

    @Override
    public void onEvent(String eventType, String label) {
        onEvent(eventType, label, null);
    }

    @Override
    public void onEvent(String eventType, String label, HashMap<String, String> values) {
        String event = eventType + "|" + label + (values == null ? "" : "|" + values);
        events.add(event);
        Log.i(TAG, "onEvent " + event);
    }
}
