/*
 * Sends statistics to the partner named edata through PartnerSDKFacadeImpl.invokeAPI. Each setter
 * puts one key and value in a map, and each event builds a string map of its fields that goes
 * under submit_map. Every call passes through invoke, which drops the data while isEDataOpen is
 * false, so values given before then are neither kept nor sent later. The facade is looked up on
 * each call with Commplatform's context.
 */
package com.sdk.commplatform.dynamic.android.utils;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Dimensions, metrics and events for the statistics partner ("edata"); nothing is sent while
 * isEDataOpen is false.
 */
public class DataReportUtils {
    private static final String PARTNER = "edata";

    /**
     * Public and not volatile; whatever sets it decides from then on whether invoke passes calls
     * through.
     */
    public static boolean isEDataOpen = false;

    /**
     * The facade's return value is not read, and null is passed as the last argument.
     */
    private static void invoke(int api, Map<String, Object> params) {
        if (isEDataOpen) {
            PartnerSDKFacadeImpl.getInstance(Commplatform.getmContext()).invokeAPI(api, PARTNER, params, null);
        }
    }

    /**
     * A new map on each call, so each dimension or metric reaches the partner as its own
     * API_SET_PARAMS call.
     */
    private static void setParam(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        invoke(PartnerSDKFacadeImpl.API_SET_PARAMS, params);
    }

    /**
     * The dimensionN and metricN keys are the partner's slots; only these method names tie a value
     * to its slot.
     */
    public static void setMemoryInfo(String value) { setParam("dimension1", value); }
    public static void setChannel(String value) { setParam("dimension2", value); }
    public static void setSDKVersion(String value) { setParam("dimension3", value); }
    public static void setNetworkType(String value) { setParam("dimension4", value); }
    public static void setBrand(String value) { setParam("dimension5", value); }
    public static void setAccountType(String value) { setParam("dimension6", value); }
    public static void setSubscribe(String value) { setParam("dimension7", value); }
    public static void setAppID(String value) { setParam("dimension8", value); }
    public static void setMetric1(String value) { setParam("metric1", value); }
    public static void setMetric2(String value) { setParam("metric2", value); }
    public static void setMetric3(String value) { setParam("metric3", value); }
    public static void setMetric4(String value) { setParam("metric4", value); }

    /**
     * Sent as user_id under API_SET_USER_ID rather than through setParam.
     */
    public static void setUserId(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        invoke(PartnerSDKFacadeImpl.API_SET_USER_ID, params);
    }

    /**
     * category and label sit beside the map, not inside it, so the partner gets three entries.
     */
    private static void submit(String category, String label, HashMap<String, String> map) {
        Map<String, Object> params = new HashMap<>();
        params.put("submit_category", category);
        params.put("submit_label", label);
        params.put("submit_map", map);
        invoke(PartnerSDKFacadeImpl.API_SUBMIT_EVENT, params);
    }

    /**
     * count goes in as its decimal string, so 3 becomes "3", because the map holds only strings.
     */
    public static void submitEvent(String category, String label, String value, long count) {
        HashMap<String, String> map = new HashMap<>();
        map.put("value", value);
        map.put("count", String.valueOf(count));
        submit(category, label, map);
    }

    /**
     * The interface's name is used as the label; cost is sent as a decimal string in whatever unit
     * the caller measured.
     */
    public static void submitInterfaceEvent(String category, String api, String result, long cost) {
        HashMap<String, String> map = new HashMap<>();
        map.put("result", result);
        map.put("cost", String.valueOf(cost));
        submit(category, api, map);
    }

    /**
     * Always filed under category appInit with label init.
     */
    public static void submitAppInitEvent(String time, String installTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("time", time);
        map.put("installTime", installTime);
        submit("appInit", "init", map);
    }
}
