/*
 * Holds, in static fields, the header values that portal requests and page loads send. Init sets
 * them one by one, and any thread reads them through the getters without locking. It also builds
 * the request's UTC timestamp and a signature over the path and that timestamp, keyed with the app
 * key kept in SDKSharePreference. Nothing here resets a value, so each one stays until its setter
 * runs again.
 */
package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The headers that every portal request and page load sends; filled at SDK init.
 */
public class HttpHeadConfig {
    /**
     * Strings start empty rather than null, so a header read before init is sent as an empty
     * string instead of failing.
     */
    private static String langue = "";
    private static String deviceID = "";
    /**
     * The one field with a non-empty default, "1".
     */
    private static String userType = "1";
    private static String x_hw_ua = "";
    private static String x_hw_user_id = "";
    private static String x_hw_dev_identifier = "";
    private static String x_hw_project = "";
    private static String x_hw_subproject = "";
    private static String x_hw_resolution = "";
    private static String channel = "";
    /**
     * An int, so it reads 0 until setX_hw_density runs.
     */
    private static int x_hw_density;
    private static String x_hw_protocol_version = "";
    private static String x_hw_trace = "";
    private static String x_hw_mnc_mcc = "";
    private static String x_hw_country = "";
    /**
     * UnsubVipDialog reads this token here for its request.
     */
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

    public static void setLangue(String value) { langue = value; }
    public static void setDeviceID(String value) { deviceID = value; }
    public static void setUserType(String value) { userType = value; }
    public static void setX_hw_ua(String value) { x_hw_ua = value; }
    public static void setX_hw_project(String value) { x_hw_project = value; }
    public static void setX_hw_resolution(String value) { x_hw_resolution = value; }
    public static void setChannel(String value) { channel = value; }
    public static void setX_hw_density(int value) { x_hw_density = value; }
    public static void setX_hw_trace(String value) { x_hw_trace = value; }
    public static void setX_hw_mnc_mcc(String value) { x_hw_mnc_mcc = value; }
    public static void setX_hw_country(String value) { x_hw_country = value; }
    public static void setX_hw_appId(String value) { x_hw_appId = value; }
    public static void setX_hw_user_id(String value) { x_hw_user_id = value; }
    public static void setX_hw_dev_identifier(String value) { x_hw_dev_identifier = value; }
    public static void setX_authToken(String value) { x_authToken = value; }

    /** Now, in UTC, as yyyyMMddHHmmss. */
    public static String getUTCTimestamp() {
        // Give this same string to getSecurity as the timestamp so that the header and the
        // signature match.
        return TimeTools.getUTCTime(System.currentTimeMillis());
    }

    /** HMAC-SHA256, in hex, of the path and the timestamp, keyed with the app key. */
    public static String getSecurity(String path, String timestamp) {
        try {
            // The key is read anew on each call; if reading it or building the MAC throws, the
            // catch below returns an empty signature.
            String appKey = SDKSharePreference.getAppKey(Commplatform.getmContext());
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The message is the path with the timestamp appended and no separator, taken as
            // UTF-8; the 32-byte MAC is returned in hex.
            return AES.bytesToHex(mac.doFinal((path + timestamp).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // A failure gives an empty string instead of an exception, so the caller still sends
            // its request, with an empty signature.
            return "";
        }
    }
}
