package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The headers that every portal request and page load sends; filled at SDK init.
 */
public class HttpHeadConfig {
    private static final String TAG = "HttpHeadConfig";
    private static String langue = "";
    private static String deviceID = "";
    private static String userType = "1";
    private static String x_hw_ua = "";
    private static String x_hw_user_id = "";
    private static String x_hw_dev_identifier = "";
    private static String x_hw_project = "";
    private static String x_hw_subproject = "";
    private static String x_hw_resolution = "";
    private static String channel = "";
    private static int x_hw_density;
    private static String x_hw_protocol_version = "";
    private static String x_hw_trace = "";
    private static String x_hw_mnc_mcc = "";
    private static String x_hw_country = "";
    private static String x_authToken = "";
    private static String x_hw_appId = "";

    public static String getLangue() { return langue; }
    public static String getDeviceID() { return deviceID; }
    public static String getUserType() { return userType; }
    public static String getX_hw_ua() { return x_hw_ua; }
    public static String getX_hw_user_id() { return x_hw_user_id; }
    public static String getX_hw_dev_identifier() { return x_hw_dev_identifier; }
    public static String getX_hw_project() { return x_hw_project; }
    public static String getX_hw_subproject() { return x_hw_subproject; }
    public static String getX_hw_resolution() { return x_hw_resolution; }
    public static String getChannel() { return channel; }
    public static int getX_hw_density() { return x_hw_density; }
    public static String getX_hw_protocol_version() { return x_hw_protocol_version; }
    public static String getX_hw_trace() { return x_hw_trace; }
    public static String getX_hw_mnc_mcc() { return x_hw_mnc_mcc; }
    public static String getX_hw_country() { return x_hw_country; }
    public static String getX_authToken() { return x_authToken; }
    public static String getX_hw_appId() { return x_hw_appId; }

    public static void setUserType(String value) { userType = value; }
    public static void setX_hw_user_id(String value) { x_hw_user_id = value; }
    public static void setX_hw_dev_identifier(String value) { x_hw_dev_identifier = value; }
    public static void setX_authToken(String value) { x_authToken = value; }

    /** Now, in UTC, as yyyyMMddHHmmss. */
    public static String getUTCTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** HMAC-SHA256, in hex, of the path and the timestamp, keyed with the app key. */
    public static String getSecurity(String path, String timestamp) {
        try {
            String appKey = SDKSharePreference.getAppKey(Commplatform.getmContext());
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return AES.bytesToHex(mac.doFinal((path + timestamp).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The security header is computed over the path from "/tpf/" onward, together with the same
     * timestamp sent in the timestamp header. Both URLs built by WebViewLoadService.getUrl contain "/tpf/"; a URL
     * without it makes indexOf return -1 and substring throw.
     */
    public static Map<String, String> getHttpHead(String url) {

        Map<String, String> httpTempHeadMap = new HashMap<String, String>();
        int position = url.indexOf("/tpf/");
        String tempurl = url.substring(position);
        SafeLog.printSafeLog(TAG, "getHttpHead tempurl = " + tempurl, FilterMode.STRING);
        httpTempHeadMap.put("Langue", HttpHeadConfig.getLangue());
        httpTempHeadMap.put("deviceID", HttpHeadConfig.getDeviceID());
        String time = HttpHeadConfig.getUTCTimestamp();
        String security = HttpHeadConfig.getSecurity(tempurl, time);
        httpTempHeadMap.put("security", security);
        httpTempHeadMap.put("timestamp", time);
        httpTempHeadMap.put("userType", HttpHeadConfig.getUserType());
        httpTempHeadMap.put("x-hw-ua", HttpHeadConfig.getX_hw_ua());
        httpTempHeadMap.put("x-hw-user-id", HttpHeadConfig.getX_hw_user_id());
        httpTempHeadMap.put("x-hw-dev-identifier", HttpHeadConfig.getX_hw_dev_identifier());
        httpTempHeadMap.put("x-hw-project", HttpHeadConfig.getX_hw_project());
        httpTempHeadMap.put("x-hw-subproject", HttpHeadConfig.getX_hw_subproject());
        httpTempHeadMap.put("x-hw-resolution", HttpHeadConfig.getX_hw_resolution());
        httpTempHeadMap.put("Accept-Encoding", "gzip");
        httpTempHeadMap.put("x-hw-chnl", HttpHeadConfig.getChannel());
        httpTempHeadMap.put("x-hw-density", String.valueOf(HttpHeadConfig.getX_hw_density()));
        httpTempHeadMap.put("x-hw-protocol-version", HttpHeadConfig.getX_hw_protocol_version());
        httpTempHeadMap.put("x-hw-trace", HttpHeadConfig.getX_hw_trace());
        httpTempHeadMap.put("x-hw-mnc-mcc", HttpHeadConfig.getX_hw_mnc_mcc());
        httpTempHeadMap.put("x-hw-country", HttpHeadConfig.getX_hw_country());
        httpTempHeadMap.put("x-authToken", HttpHeadConfig.getX_authToken());
        httpTempHeadMap.put("x-hw-appId", HttpHeadConfig.getX_hw_appId());

        return httpTempHeadMap;
    }
}
