/*
 * A single facade, shared across the process, that forwards SDK calls to a set of HTTP adapters.
 * The adapters are created once, together with the instance that getInstance returns, so every
 * caller going through getInstance shares the same adapter objects. Most methods pass their
 * arguments straight to one adapter and return nothing, leaving results to the IRequestCallBack
 * they were given. Several others return fixed values (0, an empty string, null, false, NotLogin)
 * or have empty bodies, without contacting any adapter.
 */
package com.sdk.commplatform.dynamic.java.impl;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.activerecord.ActiveRecordHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.ads.AdsHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.authsub.AuthSubHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.fileupload.FileUploadAdapter;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.http.gift.GiftHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.pay.PayHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pkg.PkgHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.RecordDataHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.RptPayResultHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.http.setting.SettingHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.subscribe.SubscribeAdapter;
import com.sdk.commplatform.dynamic.java.http.usermanager.UserManagerAdapter;
import com.sdk.commplatform.dynamic.java.http.vip.VipHttpAdapter;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.UserProfile;

/**
 * 各HTTP适配器的统一调用入口
 */
public class CommPlatformImpl {

    /**
     * Created during class initialization, which the JVM runs once, so getInstance needs no
     * locking.
     */
    private static CommPlatformImpl instance = new CommPlatformImpl();

    // sdk中存储的版本号
    private String sdkVersion = "1.1.1.0";

    // 标准版
    public static final int SDK_TYPE_STAND = 1;

    // 精简版
    public static final int SDK_TYPE_CUT = 2;

    // sdk的类型
    private int sdkType = SDK_TYPE_STAND;

    /**
     * Each adapter is built along with the facade and kept for its lifetime. pkgAdapter serves
     * package lists, package info, subscriptions, the user's own gifts, transaction states and
     * premium subscriptions. giftAdapter serves gift lists and gift subscription.
     */
    private LoginHttpAdapter loginAdapter = new LoginHttpAdapter();

    private PkgHttpAdapter pkgAdapter = new PkgHttpAdapter();

    private PayHttpAdapter payAdapter = new PayHttpAdapter();

    private SettingHttpAdapter settingAdapter = new SettingHttpAdapter();

    private AdsHttpAdapter adsAdapter = new AdsHttpAdapter();

    private SubscribeAdapter subscribeAdapter = new SubscribeAdapter();

    private ActiveRecordHttpAdapter activeRecordAdapter = new ActiveRecordHttpAdapter();

    private RecordDataHttpAdapter recordDataAdapter = new RecordDataHttpAdapter();
    
    private RptPayResultHttpAdapter rptPayResultAdapter = new RptPayResultHttpAdapter();
    
    private AuthSubHttpAdapter authSubAdapter = new AuthSubHttpAdapter();
    
    private UserManagerAdapter userManagerAdapter = new UserManagerAdapter();
    
    private FileUploadAdapter fileUploadAdapter = new FileUploadAdapter();

    private GiftHttpAdapter giftAdapter = new GiftHttpAdapter();
    
    private VipHttpAdapter vipAdapter = new VipHttpAdapter();

    public static CommPlatformImpl getInstance() {
        return instance;
    }

    /**
     * Returns 0 whatever happens to the request; the feedback result reaches the caller only
     * through the callback.
     */
    public int userFeedback(String token, String msisdn, String feedback, final IRequestCallBack callback) {
        settingAdapter.feedback(token, msisdn, feedback, callback);
        return 0;
    }

    public void sendSms(String paycode, String money, double pmoney, IRequestCallBack callback) {
        payAdapter.sendSms(paycode, money, pmoney, callback);
    }

    /**
     * Ignores both arguments and returns 0; no adapter is called and the listener is never
     * invoked.
     */
    public int uniPay(BuyInfo data, MiscCallbackListener.OnPayProcessListener listener) {
        return 0;
    }

    @SuppressWarnings("static-access")
    public int ndUniPayForCoin(String money, int code, String flag) {
        return 0;
    }

    public void validApp(String appId, String time, String sign, final IRequestCallBack callback) {
        loginAdapter.validApp(appId, time, sign, callback);
    }

    @SuppressWarnings("static-access")
    public void logout(String code) {
        // Takes no callback, so the outcome of the logout is not reported to this caller.
        loginAdapter.logout(code);
    }

    public String getSessionId() {
        // Returns an empty string, never the session ID passed to refreshSession or validToken.
        return "";
    }

    public void refreshSession(String oldSession, final IRequestCallBack callback) {
        loginAdapter.refreshSession(oldSession, callback);
    }

    public int getAppId() {
        // Always 0, whatever validApp was given.
        return 0;
    }

    public void initServer(InitModel initData, final IRequestCallBack callback) {
        // Forwards to the login adapter's init method; the facade name differs from the adapter's.
        loginAdapter.init(initData, callback);
    }
    
    @SuppressWarnings("static-access")
    public void checkVersion(CheckVersionModel data, final IRequestCallBack callback) {
        loginAdapter.checkVersion(data, callback);
    }

    public void clientLogin(ClientLoginModel clientLoginData, final IRequestCallBack callback) {
        loginAdapter.clientLogin(clientLoginData, callback);
    }

    public void autoLogin(AutoLoginModel autoLoginModel, final IRequestCallBack callback) {
        loginAdapter.autoLogin(autoLoginModel, callback);
    }

    @SuppressWarnings("static-access")
    public void ndLoginEx(GuestLoginModel thirdPartyLoginModel, final IRequestCallBack callback) {
        // Forwards to loginEx; only the method name differs.
        loginAdapter.loginEx(thirdPartyLoginModel, callback);
    }

    public void validToken(String token, String sessionId, String sig,
            String sdkSig, final IRequestCallBack callback) {
        loginAdapter.validToken(token, sessionId, sig, sdkSig, callback);
    }

    public void createPayOrder(CreatePayModel createPayModel, final IRequestCallBack callback) {
        payAdapter.createPayOrder(createPayModel, callback);
    }

    @SuppressWarnings("static-access")
    public void directPay(UnipayExtModel payInfo, final IRequestCallBack callback) {
        payAdapter.directPay(payInfo, callback);
    }

    public void checkPaySuccess(String token, String transactionSN, String gsOrderId,
            final IRequestCallBack callback) {
        payAdapter.checkPaySuccess(token, transactionSN, gsOrderId, callback);
    }

    public void querySkuDetail(String token, String skuType, String smsessionId,
            String smsdkSig, final IRequestCallBack callback) {
        payAdapter.querySkuDetail(token, skuType, smsessionId, smsdkSig, callback);
    }
    
    public void getPkgList(String token, String sessionId, final IRequestCallBack callback) {
        pkgAdapter.getPkgList(token, sessionId, callback);
    }
    
    /**
     * Always NotLogin, whatever login calls have gone through this facade; isLogined below is
     * likewise always false.
     */
    @SuppressWarnings("static-access")
    public LoginStatus getLoginStatus() {
        return LoginStatus.NotLogin;
    }
    
    public boolean isLogined() {
        return false;
    }
    
    /**
     * Returns null, so callers must handle a missing name.
     */
    public String getAppName() {
        return null;
    }
    
    /**
     * Empty body: the listener is never called, so a caller waiting on it is never notified. login
     * and gameResumeOrExit below behave the same way.
     */
    public void pause(PageCallbackListener.OnPauseCompleteListener listener) {
    }

    public void login(MiscCallbackListener.OnLoginProcessListener listener) {
    }

    public void gameResumeOrExit(Context context, CallbackListener<Integer> pauseListener,
            CallbackListener<Integer> loginListener) {
    }
    
    /**
     * Has no effect; the mode is discarded.
     */
    public void setDebugMode(int mode) {
    }
    
    public void destroy() {
    }

    /**
     * The four recordData overloads are chosen at compile time by the static type of data, and
     * each forwards to the adapter overload for the same model type. A call passing a bare null
     * literal for data fails to compile, because all four overloads match it.
     */
    public void recordData(RecordData3ReqModel data, IRequestCallBack callback) {
        recordDataAdapter.recordData(data, callback);
    }
    public void recordData(RecordData2ReqModel data, IRequestCallBack callback) {
        recordDataAdapter.recordData(data, callback);
    }
    
    public void recordData(RecordDataExReqModel data, IRequestCallBack callback) {
        recordDataAdapter.recordData(data, callback);
    }
    
    public void recordData(RecordDataReqModel data, IRequestCallBack callback) {
        recordDataAdapter.recordData(data, callback);
    }
    
    /**
     * The type value is passed through without any check.
     */
    public void getAds(int type, final IRequestCallBack callback) {
        adsAdapter.getAds(type, callback);
    }

    /**
     * Goes to pkgAdapter, not subscribeAdapter, even though the name suggests a subscription.
     */
    public void querySubscription(int regionCode, String token, String sessionId,
            final IRequestCallBack callback) {
        pkgAdapter.querySubscription(regionCode, token, sessionId, callback);
    }

    /**
     * Uses subscribeAdapter with a gid and a string status; authSubExt below uses authSubAdapter
     * with an int status instead.
     */
    public void authSubscribe(String gid, String status, final IRequestCallBack callback) {
        subscribeAdapter.authSubscribe(gid, status, callback);
    }

    /**
     * Nothing in this class reassigns sdkType, so this returns SDK_TYPE_STAND (1).
     */
    public int getSDKType() {
        return sdkType;
    }

    /**
     * Returns the stored version string; nothing in this class reassigns it.
     */
    public String getSDKVersion() {
        return sdkVersion;
    }

    public void getVirtualBalance(String token, final IRequestCallBack callback) {
        payAdapter.getVirtualBalance(token, callback);
    }
    
    /**
     * Returns nothing; any result is reported only through the callback.
     */
    public void activeRecord(ActiveRecordModel data, IRequestCallBack callback) {
        activeRecordAdapter.activeRecord(data, callback);
    }
    
    public void getPkgInfo(String token, String sessionId, final IRequestCallBack callback) {
        pkgAdapter.getPkgInfo(token, sessionId, callback);
    }
    
    public void queryUser(String token, String loginType, String sessionId,
            final IRequestCallBack callback) {
        userManagerAdapter.queryUser(token, loginType, sessionId, callback);
    }
    
    public void modifyUser(String token, String sessionId, UserProfile userInfo,
            final IRequestCallBack callback) {
        userManagerAdapter.modifyUser(token, sessionId, userInfo, callback);
    }
    
    /**
     * Takes a FileUploadCallBack rather than an IRequestCallBack, along with a Context that is
     * passed on to the adapter.
     */
    public void fileUpload(Context context, String token, final FileUploadCallBack callBack) {
        fileUploadAdapter.fileUpload(context, token, callBack);
    }

    public void modifyPassword(String token, String passwordType, String sessionId,
            final IRequestCallBack callback) {
        userManagerAdapter.modifyPassword(token, passwordType, sessionId, callback);
        
    }

	/**
	 * Served by pkgAdapter, not giftAdapter.
	 */
	public void getMyGift(String aToken, IRequestCallBack callback) {
		pkgAdapter.getMyGift(aToken, callback);
	}

    public void rptPayResult(RptPayResultModel payData, IRequestCallBack callback) {
        rptPayResultAdapter.rptPayResult(payData, callback);
    }
    
    public void authSubExt(String aToken, int status, IRequestCallBack callback) {
		authSubAdapter.authSubExt(aToken, status, callback);
	}
    
    /**
     * Same adapter and status as authSubExt, plus a sessionId for the query.
     */
    public void queryAuthSubExt(String aToken, int status, String sessionId, IRequestCallBack callback) {
    	authSubAdapter.queryAuthSubExt(aToken, status, sessionId, callback);
    }

	/**
	 * aStart, aNum, aFrom and aType are forwarded in the same order, without any range check.
	 */
	public void getGiftList(String aToken, int aStart, int aNum, int aFrom, String aType,
			IRequestCallBack aCallback) {
		giftAdapter.getGiftList(aToken, aStart, aNum, aFrom, aType, aCallback);
	}

	public void subGift(String aToken, String aGid, IRequestCallBack aCallback) {
		giftAdapter.subGift(aToken, aGid, aCallback);
	}
	
	/**
	 * Also routed to pkgAdapter.
	 */
	public void getTransactionStates(String aToken, IRequestCallBack aCallback) {
		pkgAdapter.getTransactionStates(aToken, aCallback);
	}

	public void getSubGiftList(String aToken, int aStart, int aNum,
			IRequestCallBack aCallback) {
		giftAdapter.getSubGiftList(aToken, aStart, aNum, aCallback);
	}

	/**
	 * Maps to the adapter's subscribePkg; the facade name differs from the adapter's.
	 */
	public void subPremiumPkgRequest(SubPremiumPkgModel subPremiumPkg, IRequestCallBack callback) {
		pkgAdapter.subscribePkg(subPremiumPkg, callback);
	}

	public void unSubVip(String token, String password, IRequestCallBack callBack) {
	    // The callback must be an UnsubVipCallback, because the VIP adapter casts it when the
	    // reply arrives; the parameter type here does not enforce that.
	    vipAdapter.unSubVip(token, password, callBack);

	}


}
