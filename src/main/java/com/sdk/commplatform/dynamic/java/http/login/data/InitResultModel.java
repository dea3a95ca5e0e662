/*
 * A plain data holder with public, mutable fields and no logic apart from toString. Every nested
 * object and Vector starts as an empty instance instead of null, so code reading the holder can
 * call into them before anything fills it. Scalar fields keep the Java defaults unless a value is
 * given here. The Vectors are synchronized lists, so individual add and get calls on them are
 * thread-safe, though iterating still needs outside locking.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import com.sdk.commplatform.dynamic.java.http.ads.data.AD;

import java.util.Vector;

public class InitResultModel {

    public int operResultCode;

    public String operDesc;

    public AppFile appFile = new AppFile();

    public Vector<AD> ad = new Vector<AD>();

    public Vector<SmsCode> smsCode = new Vector<SmsCode>();

    public SdkFile sdkFile = new SdkFile();

    public String maxQueryInterVal;

    public String queryIntervals;

    public SmsCmdModel smsCmd = new SmsCmdModel();

    public String serverTime;

    public int specialScenePolicy;

    public String adTimeStamp;

    public String gstorePackageName;

    /**
     * Starts at 60 instead of the int default of 0 when nothing assigns it.
     */
    public int tracePeriod = 60;

    public String authToken;

    public int authTokenExpires;

    /**
     * Starts at 0, the same as the int default; the explicit value changes nothing.
     */
    public int autoLoginFailPolicy = 0;

    public int payMode;

    public String providerID;

    public Vector<ExtSDKInfo> extSDKInfoList = new Vector<ExtSDKInfo>();

    public HostingInfo hostingInfo = new HostingInfo();

    /**
     * Starts at -1, so an unset value can be told apart from a real 0.
     */
    public int payConfirm = -1;

    /**
     * token, msisdn and urlToGetMSISDN start as empty strings, while the other String fields start
     * as null. toString therefore prints these three as empty and the others as "null".
     */
    public String token = "";

    public int expire = 0;

    public String msisdn = "";

    public String urlToGetMSISDN = "";

    public String nonce;

    public int ppdMode;

    public int loginMode;

    @Override
    public String toString() {
        // Concatenates every field, in an order that differs from the declaration order. Nested
        // objects print through their own toString and Vectors print as bracketed lists. The
        // output includes the authToken, token and msisdn values as they are.
        return "InitResultModel [operResultCode=" + operResultCode
                + ", operDesc=" + operDesc + ", appFile=" + appFile + ", ad="
                + ad + ", smsCode=" + smsCode + ", sdkFile=" + sdkFile
                + ", maxQueryInterVal=" + maxQueryInterVal
                + ", queryIntervals=" + queryIntervals + ", smsCmd=" + smsCmd
                + ", serverTime=" + serverTime + ", specialScenePolicy="
                + specialScenePolicy + ", adTimeStamp=" + adTimeStamp
                + ", gstorePackageName=" + gstorePackageName
                + ", tracePeriod=" + tracePeriod + ", authToken=" + authToken
                + ", authTokenExpires=" + authTokenExpires
                + ", autoLoginFailPolicy=" + autoLoginFailPolicy
                + ", extSDKInfoList=" + extSDKInfoList + ", hostingInfo="
                + hostingInfo + ", payMode=" + payMode + ", providerID="
                + providerID + ", nonce=" + nonce + ", loginMode=" + loginMode
                + ", ppdMode=" + ppdMode + ", payConfirm=" + payConfirm
                + ", token=" + token + ", expire=" + expire
                + ", urlToGetMSISDN=" + urlToGetMSISDN + ", msisdn=" + msisdn
                + "]";
    }
}
