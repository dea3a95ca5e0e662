/*
 * A singleton that takes the game's calls and runs the SDK's init chain. init posts a permission
 * step that leads to innerInit. innerInit stores the activity, application context and listener in
 * static fields, fills the HTTP headers, starts the partner facade and sends the init request. The
 * first init reply saves the token, keeps initResult and hands over to InitSuccessTask, while a
 * first failure reports -1. The package-private helpers for timers, record sending, ads, package
 * download, session refresh and partner start serve that chain. AppUpdatePrompt and other classes
 * read the static fields directly.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.ui.FacebookCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.UnsubVipDialog;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.ads.callback.GetAdsCallback;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.login.callback.InitCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.LoginExCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.RefreshSessionCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.SmsCode;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's entry point for the game. */
public class Commplatform {
    private static final String TAG = "NdCommplatform";

    /**
     * These stay null until innerInit runs, and the methods below that use them need init to have
     * started.
     */
    public static Context appContext;
    public static Activity currentActivity;
    public static OnInitCompleteListener initCompleteListener;
    public static long initStartTime;

    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls get one
     * instance.
     */
    private static Commplatform instance;

    /**
     * Set only by the first successful init reply, and null before it.
     */
    public InitResultModel initResult;
    public ArrayList<ExtSDKInfo> extSDKInfos = new ArrayList<>();
    public boolean isNeedForceUpdateDynamic;

    /**
     * Kept so the refresh timer resends the same init request.
     */
    private InitModel initModel;
    private Vector<SmsCode> smsCodeList = new Vector<>();
    private Vector<AD> ads = new Vector<>();
    private Timer refreshAuthTimer;
    private Timer recordDataTimer;
    private Timer activeRecordTimer;

    public static synchronized Commplatform getInstance() {
        if (instance == null) {
            instance = new Commplatform();
        }
        return instance;
    }

    public static Context getmContext() {
        return appContext;
    }

    /** The static part's version, as SDKConfig gives it. */
    public static String getSdkStaticVersion2() {
        return SDKConfig.getInstance().getSdkStaticVersion();
    }

    /** The game's first call: the permission prompt, then innerInit, run from the UI thread. */
    public void init(Activity activity, AppInfo info, OnInitCompleteListener listener) {
        // init returns at once. The listener and AppInfo travel with the posted task.
        activity.runOnUiThread(new DelayedPermissionPrompt(this, activity, listener, info));
    }

    /** Keeps the game's part, fills the request headers, starts statistics and sends init. */
    void innerInit(Activity activity, AppInfo info, OnInitCompleteListener listener) {
        // The static fields are set first, because fillHttpHead and every later callback read
        // appContext, currentActivity and the listener.
        currentActivity = activity;
        appContext = activity.getApplicationContext();
        initCompleteListener = listener;
        initStartTime = System.currentTimeMillis();
        SDKSharePreference.setAppKey(appContext, info.getAppKey());
        SDKSharePreference.setInitAppId(appContext, info.getAppId());
        fillHttpHead(info.getAppId());

        Map<String, Object> params = new HashMap<>();
        params.put("gamesdk_activity", appContext);
        params.put("app_key", info.getAppKey());
        params.put("sdk_static_version", getSdkStaticVersion2());
        params.put("sdk_version", CommPlatformImpl.getInstance().getSDKVersion());
        // The partner facade gets the same app key and versions, plus the application context,
        // before the portal's init is sent.
        getfacadeSdk(appContext).invokeAPI(PartnerSDKFacadeImpl.API_INIT, "edata", params, null);

        initModel = new InitModel();
        initModel.appId = info.getAppId();
        initModel.sdkVersion = CommPlatformImpl.getInstance().getSDKVersion();
        initModel.appVersion = appVersion();
        // true marks this as the first init, whose reply drives the rest of the chain.
        CommPlatformImpl.getInstance().initServer(initModel, new InitReply(true));
    }

    private String appVersion() {
        try {
            // If the package info cannot be read, the app version is sent as an empty string.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private void fillHttpHead(String appId) {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        HttpHeadConfig.setLangue(Locale.getDefault().getLanguage());
        HttpHeadConfig.setX_hw_country(Locale.getDefault().getCountry());
        HttpHeadConfig.setDeviceID(Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        HttpHeadConfig.setX_hw_ua(Build.MODEL);
        HttpHeadConfig.setX_hw_project(SDKConfig.getInstance().getProjectID());
        // The resolution is width*height in pixels, for example "1080*2340". The trace header is
        // "1" or "0", and the operator code is empty when there is no telephony service.
        HttpHeadConfig.setX_hw_resolution(metrics.widthPixels + "*" + metrics.heightPixels);
        HttpHeadConfig.setX_hw_density(metrics.densityDpi);
        HttpHeadConfig.setChannel(SDKSharePreference.getChannel(appContext));
        HttpHeadConfig.setX_hw_trace(SDKSharePreference.getIsTrace(appContext) ? "1" : "0");
        HttpHeadConfig.setX_hw_mnc_mcc(telephony == null ? "" : telephony.getNetworkOperator());
        HttpHeadConfig.setX_hw_appId(appId);
    }

    /** The init reply: the first one goes on to InitSuccessTask, a timer's refresh only keeps the token. */
    private class InitReply implements InitCallback {
        private final boolean first;

        InitReply(boolean first) {
            this.first = first;
        }

        @Override
        public void onInitSuccess(InitResultModel result) {
            // The token is saved and put into the header on every success, including timer
            // refreshes, so later requests carry the newest one.
            JniUtilsWrapper.saveAuthToken(PlatformTools.getJniDbDir(appContext), result.authToken);
            HttpHeadConfig.setX_authToken(result.authToken);
            if (first) {
                initResult = result;
                JniUtilsWrapper.setAppFileHash(result.appFile.hash);
                JniUtilsWrapper.setSdkFileHash(result.sdkFile.hash);
                // This runs on the reply's thread, not posted elsewhere.
                new InitSuccessTask(Commplatform.this).run();
            }
        }

        @Override
        public void onHttpError(Object tag, int httpCode) {
            initFailed("http " + httpCode);
        }

        @Override
        public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
            initFailed("result " + resultCode);
        }

        /**
         * Refresh failures are only logged. A first failure reports -1 on the UI thread and is not
         * retried here.
         */
        private void initFailed(String why) {
            Logger.e(TAG, "init failed: " + why);
            if (first) {
                currentActivity.runOnUiThread(() -> initCompleteListener.finishInitProcess(-1));
            }
        }
    }

    /**
     * The old timer is always cancelled. A period of zero or less leaves no timer and returns
     * null, which turns the task off. Otherwise a daemon timer first runs after one period and
     * then repeats every period, so 300000 ms first fires at five minutes.
     */
    private static Timer schedule(Timer old, long period, Runnable task) {
        if (old != null) {
            old.cancel();
        }
        if (period <= 0) {
            return null;
        }
        Timer timer = new Timer(true);
        timer.schedule(new RunTask(task), period, period);
        return timer;
    }

    /**
     * A new TimerTask is made for each schedule call, because one TimerTask cannot be scheduled
     * twice.
     */
    private static class RunTask extends TimerTask {
        private final Runnable task;

        RunTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }
    }

    /** Asks the portal again for a fresh auth token every period (ms). */
    void startRefreshAuthTimer(long period) {
        // false makes each timed reply only refresh the token; it never reruns InitSuccessTask.
        refreshAuthTimer = schedule(refreshAuthTimer, period,
                () -> CommPlatformImpl.getInstance().initServer(initModel, new InitReply(false)));
    }

    /** The trace period of the last init, in ms: how often the record timers send. */
    private long tracePeriod() {
        // The stored trace time is taken as minutes, so 5 gives 300000 ms. The long literals keep
        // the product from overflowing int, and 0 turns the record timers off.
        return SDKSharePreference.getTraceTime(appContext) * 60L * 1000L;
    }

    /** Sends the stored page and request operations, and drops them. */
    void sendRecordData() {
        RecordData2ReqModel data = new RecordData2ReqModel();
        data.records.addAll(RecordDataTableAdapter.query(appContext));
        // Nothing is sent when the table is empty. Rows are deleted before the request, and Sent
        // only logs, so rows of a failed send are not stored again.
        if (!data.records.isEmpty()) {
            RecordDataTableAdapter.delete(appContext);
            CommPlatformImpl.getInstance().recordData(data, new Sent("recordData"));
        }
    }

    /** Sends the stored numbered pay records, and drops them. */
    void sendRecordDataEx() {
        RecordDataExReqModel data = new RecordDataExReqModel();
        data.records.addAll(RecordDataExUtils.query(appContext));
        if (!data.records.isEmpty()) {
            RecordDataExUtils.delete(appContext);
            CommPlatformImpl.getInstance().recordData(data, new Sent("recordDataEx"));
        }
    }

    /**
     * The period is read when the timer starts, so a later change to the trace time takes effect
     * only on the next start.
     */
    void startRecordDataTimer() {
        recordDataTimer = schedule(recordDataTimer, tracePeriod(), this::sendRecordData);
    }

    /** The periodic timer that sends the stored active records. */
    void startActiveRecordTimer() {
        // Active records follow the same query, delete, then send pattern as sendRecordData.
        activeRecordTimer = schedule(activeRecordTimer, tracePeriod(), () -> {
            ActiveRecordModel data = new ActiveRecordModel();
            data.records.addAll(ActiveRecordTableAdapter.query(appContext));
            if (!data.records.isEmpty()) {
                ActiveRecordTableAdapter.delete(appContext);
                CommPlatformImpl.getInstance().activeRecord(data, new Sent("activeRecord"));
            }
        });
    }

    /** The reply to a report: only logged. */
    private static class Sent implements RecordDataCallback, ActiveRecordCallback {
        private final String what;

        Sent(String what) {
            this.what = what;
        }

        @Override
        public void onRecordDataSuccess() {
            Logger.d(TAG, what + " sent");
        }

        @Override
        public void onActiveRecordSuccess() {
            Logger.d(TAG, what + " sent");
        }

        @Override
        public void onHttpError(Object tag, int httpCode) {
            Logger.e(TAG, what + " not sent: http " + httpCode);
        }

        @Override
        public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
            Logger.e(TAG, what + " not sent: result " + resultCode);
        }
    }

    void saveSmsCodeList(Vector<SmsCode> codes) {
        // The caller's Vector replaces the current one, without being copied.
        smsCodeList = codes;
    }

    /** Asks for the current ads, keeps them, then fetches the images that are not on disk. */
    void refreshAdInfo(InitResultModel model, String networkType) {
        // networkType is only logged; the ads are requested for the channel's app type.
        Logger.d(TAG, "refreshAdInfo on " + networkType);
        CommPlatformImpl.getInstance().getAds(SDKChannelConfig.getInstance().getAppType(), new AdsReply());
    }

    private class AdsReply implements GetAdsCallback {
        @Override
        public void onGetAdsSuccess(Vector<AD> result) {
            // The new list replaces the old one as a whole before the missing images are fetched.
            ads = result;
            checkAndDownloadAds();
        }

        @Override
        public void onHttpError(Object tag, int httpCode) {
            Logger.e(TAG, "getAds: http " + httpCode);
        }

        @Override
        public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
            Logger.e(TAG, "getAds: result " + resultCode);
        }
    }

    /** Downloads the images of the kept ads that are not on disk yet. */
    void checkAndDownloadAds() {
        File folder = appContext.getDir("gamesdk_ads", Context.MODE_PRIVATE);
        for (AD ad : ads) {
            if (StringUtil.isEmpty(ad.imageUrl)) {
                continue;
            }
            // Each image is saved as the ad id plus ".img", so ad 7 becomes "7.img". An image
            // already on disk is never fetched again, and ads without an image URL are skipped.
            File image = new File(folder, ad.id + ".img");
            if (!image.exists()) {
                DownLoadManager.getInstance().addTask(new DownLoadTask(ad.imageUrl, new LoggedDownload("ad " + ad.id),
                        ad.id, image.getAbsolutePath(), 0, null));
            }
        }
    }

    /** A download whose end is only logged. */
    private static class LoggedDownload implements DownLoadListener {
        private final String what;

        LoggedDownload(String what) {
            this.what = what;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(Object tag, int percent) {
        }

        @Override
        public void onPause(Object tag, int downloaded, int total) {
        }

        @Override
        public void onFinish(Object tag, byte[] data, int length) {
            Logger.d(TAG, what + " downloaded");
        }

        @Override
        public void onError(Object tag, int code, String message) {
            Logger.e(TAG, what + " not downloaded: " + code + " " + message);
        }
    }

    /** Downloads the SDK package that the reply names when it is not this one. */
    void downloadDynamicApk(InitResultModel model) {
        // Nothing is downloaded when the URL or the version is empty, or when the version equals
        // the running one. For example, a reply of "2.1.0" against a running "2.1.0" is skipped.
        String version = model.sdkFile.sdkVersion;
        if (StringUtil.isEmpty(model.sdkFile.url) || StringUtil.isEmpty(version)
                || version.equals(CommPlatformImpl.getInstance().getSDKVersion())) {
            return;
        }
        // The package goes to a temporary file, and SdkPackageDownloadListener gets the init
        // result for whatever follows the download.
        File tmp = SdkUtils.getDownloadSdkFile(appContext, "gamesdktmp.apk");
        DownLoadManager.getInstance().addTask(new DownLoadTask(model.sdkFile.url, new SdkPackageDownloadListener(this, model),
                "gamesdk", tmp.getAbsolutePath(), 0, null));
    }

    /** The forced-upgrade screen: the new SDK package is in place and takes effect on a restart. */
    void jumpToDynamicForceUpgrade(boolean force) {
        // The dialog is built on the UI thread. It can only be dismissed when the upgrade is not
        // forced. Restart clears the stored flag and finishes every activity in the task.
        currentActivity.runOnUiThread(() -> {
            Dialog dialog = new Dialog(currentActivity);
            dialog.setContentView(R.layout.activity_forced_upgrade);
            dialog.setCancelable(!force);
            dialog.findViewById(R.id.restart_btn).setOnClickListener(v -> {
                dialog.dismiss();
                SDKSharePreference.setIsNeedDynamicForceUpgrade(appContext, false);
                currentActivity.finishAffinity();
            });
            dialog.show();
        });
    }

    /** Refreshes the stored session id. */
    void refreshSession() {
        // The stored session id is sent, and a successful reply overwrites it. Failures are only
        // logged, and the old id stays.
        CommPlatformImpl.getInstance().refreshSession(SDKSharePreference.getSessionID(appContext), new SessionReply());
    }

    private static class SessionReply implements RefreshSessionCallback {
        @Override
        public void onRefreshSessionSuccess(String sessionId) {
            SDKSharePreference.setSessionID(appContext, sessionId);
        }

        @Override
        public void onHttpError(Object tag, int httpCode) {
            Logger.e(TAG, "refreshSession: http " + httpCode);
        }

        @Override
        public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
            Logger.e(TAG, "refreshSession: result " + resultCode);
        }
    }

    /** Starts the partner SDKs (PartnerSdkStarter) on the UI thread. */
    void onInitCallbackEnd(String networkType) {
        Logger.d(TAG, "onInitCallbackEnd " + networkType);
        // The partner start is posted to the UI thread instead of running on the reply's thread.
        currentActivity.runOnUiThread(new PartnerSdkStarter(this));
    }

    public PartnerSDKFacadeImpl getfacadeSdk(Context context) {
        return PartnerSDKFacadeImpl.getInstance(context);
    }

    /** The context whose resources hold the SDK's strings and layouts: the application's, here. */
    public Context getSdkResources() {
        return appContext;
    }

    // Unsubscribe VIP

    /**
     * Asks the player for the password and unsubscribes VIP; the listener gets 0 when done, -12
     * when cancelled or refused.
     */
    public void unSubVip(Context context, CallbackListener listener) {
        // The dialog callback gets this object, the context and the game's listener, which
        // together produce the final code.
        new UnsubVipDialog(context,
                new UnsubVipDialogCallback(this, context, listener)).show();
    }

    // Full-screen web page

    /** Orders awaiting a pay result: the order id -> the game's order id (CheckPayResultService). */
    private final Map<String, String> payMap = new ConcurrentHashMap<>();
    /** Third-party orders awaiting a pay result, the same way. */
    private final Map<String, String> payExtMap = new ConcurrentHashMap<>();

    /**
     * Both getters return the live maps, not copies. As ConcurrentHashMaps, they reject null keys
     * and null values.
     */
    public Map<String, String> getPayMap() {
        return payMap;
    }

    public Map<String, String> getPayExtMap() {
        return payExtMap;
    }

    /** Signs in with the Facebook account the page got (the portal's third-party login). */
    public void fbLogin(Activity activity, String id, String token, FacebookCallbackListener listener) {
        GuestLoginModel model = new GuestLoginModel();
        // The Facebook account type is sent as the string form of its number.
        model.accountType = String.valueOf(SDKSharePreference.LOGIN_FACEBOOK_TYPE);
        model.thirdId = id;
        model.accessToken = token;
        // The activity serves as the context where the login reply stores the account.
        CommPlatformImpl.getInstance().ndLoginEx(model, new FbLoginCallback(activity, listener));
    }

    /** Reports an order's pay result to the portal; the reply is only logged. */
    public void sendRptPayResultReq(String code, String orderId, Activity activity) {
        RptPayResultModel model = new RptPayResultModel();
        model.resultCode = code;
        model.orderId = orderId;
        // The code and order id form the label that the reply's log lines carry.
        CommPlatformImpl.getInstance().rptPayResult(model, new RptPayResultLog(code + " " + orderId));
    }

    /** A Facebook login's reply: keeps the account and session, then tells the listener. */
    private static class FbLoginCallback implements LoginExCallback {
        private final Context context;
        private final FacebookCallbackListener listener;

        FbLoginCallback(Context context, FacebookCallbackListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onLoginExSuccess(LoginResultModel result) {
            SDKSharePreference.setLoginAccountType(context, SDKSharePreference.LOGIN_FACEBOOK_TYPE);
            SDKSharePreference.setLoginAccount(context, result.userId);
            // The stored session is overwritten only when the reply carries one; otherwise the
            // previous session is kept.
            if (result.sessionId != null) {
                SDKSharePreference.setSessionID(context, result.sessionId);
            }
            listener.operationSuccess(result.userId, true, 0);
        }

        @Override
        public void onHttpError(Object tag, int httpCode) {
            // An HTTP error passes true as the second argument, while a portal result error passes
            // false.
            listener.operationError(httpCode, true);
        }

        @Override
        public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
            listener.operationError(resultCode, false);
        }
    }

    private static class RptPayResultLog implements RptPayResultCallback {
        private final String report;

        RptPayResultLog(String report) {
            this.report = report;
        }

        @Override
        public void onRptPayResultSuccess() {
            Logger.d(TAG, "rptPayResult " + report + " reported");
        }

        @Override
        public void onHttpError(Object tag, int httpCode) {
            Logger.w(TAG, "rptPayResult " + report + " http error " + httpCode);
        }

        @Override
        public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
            Logger.w(TAG, "rptPayResult " + report + " error " + resultCode);
        }
    }
}
