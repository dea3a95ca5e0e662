/*
 * Keeps the SDK's session, login, payment, VIP, trace and configuration values in one private
 * SharedPreferences file, with a static getter and setter for each key. Every method takes a
 * Context. When that Context is null, setters do nothing and getters return a fixed default.
 * Otherwise the method reopens the file and stores the handle in the single static field before
 * using it. Six entries (app key, check-subscribe flag, init app ID, session ID, auto-login
 * password and one third-party auto-login token) go through AES.aes128encrypt with the key from
 * AESKEY.getKey1 and are stored as hex, so they must be written and read only through their paired
 * setter and getter. A few setters also push the new value into HttpHeadConfig or DataReportUtils.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SDKSharePreference {
	/**
	 * The one handle that all methods share. Each call overwrites it with a fresh
	 * getSharedPreferences result before reading or writing, so no method relies on a value left
	 * by an earlier call, and no method in this class reads it without assigning it first.
	 */
	private static SharedPreferences sharedPreferences = null;
	/**
	 * Name of the single file that every method opens in MODE_PRIVATE. All keys below live in this
	 * one file, so two constants holding the same string would read and write the same entry.
	 */
	private static final String SESSION_PREFS = "session";
	private static final String TAG = "SDKSharePreference";

	// AppKey
	private static final String APP_KEY = "sdkappkey";
	/**
	 * Public values for the "runmode" entry. setRunMode stores whatever string it is given without
	 * checking it against these, so callers compare getRunMode's result with them.
	 */
	public static final String DEBUG = "debug";// 环境标识
	/**
	 * Also the value getRunMode returns when the context is null or the entry was never written.
	 */
	public static final String RELEASE = "release";
	
	//判断是否初始化
	private static final String IS_INIT = "isinit";
	//判断是否正常退出游戏
	private static final String IS_NORMAL_EXIT = "isNormalExit";
	
	
	/**
	 * The account is stored as plain text, while the password key on the next line is only ever
	 * written as encrypted hex by setAutoLoginPassword.
	 */
	private static final String AUTO_LOGIN_ACCOUNT = "autoLoginAccount";
	private static final String AUTO_LOGIN_PASSWORD = "autoLoginImpsword";

	// 客户端唯一标识符
	private static final String UUID_IMEI = "uuidimei";

	// 联运服务端的地址
	private static final String HOSTING_URL = "hostingUrl";

	// 获取机型分辨率
	private static final String RESOLUTION = "resolution";

	/**
	 * Values passed to setLoginAccountType. getLoginAccountType returns -1 when nothing is stored,
	 * a number none of these four uses, so "no type saved" stays distinguishable from each real
	 * type.
	 */
	public static final int LOGIN_ACCOUNT_TYPE = 1;
	public static final int LOGIN_EX_TYPE = 2;
	public static final int LOGIN_FACEBOOK_TYPE = 3;
	public static final int LOGIN_HWID_TYPE = 4;
	private static final String LOGIN_ACCOUNT_TYPE_KEY = "loginAccountType";//登录类型
	/**
	 * The entry under this key always holds hex text produced by setSessionID's encryption, or ""
	 * when cleared; writing it through any other path would make getSessionID's decrypt fail and
	 * return "".
	 */
	private static final String SESSION_ID = "sessionId";

	private static final String URL_TO_GET_MSISDN = "urlToGetMSISDN";// 取msisdn的地址

	/**
	 * Read and written as int, while EXPIRES_TIME and TRACE_EXPIRES are long. Each key must be
	 * read with the same typed getter its setter used, because SharedPreferences throws
	 * ClassCastException when the stored type differs from the one requested.
	 */
	private static final String SESSION_EXPIRES = "sessionExpires";

	/**
	 * IS_TRACE holds a boolean, TRACE_TIME an int that reads as 60 when absent, and TRACE_EXPIRES
	 * a long; the three are read and written only by their own typed accessors below.
	 */
	private static final String IS_TRACE = "isTrace";
	private static final String TRACE_TIME = "Trace_Time";
	private static final String TRACE_EXPIRES = "Trace_expires";

	// 屏幕方向
	private static final String SCREEN_ORIENTATION = "screenOrientation";

	// 第三方登录账号
	private static final String AUTH_ACCOUNT = "authAccount";

	// 是否启用订阅
	private static final String CHECK_SUBSCRIBE = "checkSubscribe";
	//globalstore的包名
	private static final String GSTORE_PACKAGE_NAME = "gstorePackageName";

	// 短信账号手机号
	private static final String SP_PHONE_NUMBER = "spPhoneNumber";

	// 短信账号key
	private static final String SP_KEY_VALUE = "spKeyValue";

	// 短信日期
	private static final String SMS_DATE = "sms_date";

	//游戏客户端ID
	private static final String CLIENT_ID = "clientID";

	//游戏服务ID
	private static final String SP_ID = "spid";

	//游戏服务密码
	private static final String SP_PASSWORD = "spimpsword";

	// oauth token
	private static final String OAUTH_TOKEN = "oAuthToken";

	// nonce
	private static final String NONCE = "nonce";

	// loginMode默认值0
	private static final String LOGIN_MODE = "loginmode";

	// ppdMode标志
	private static final String PPD_MODE = "ppdmode";

	/**
	 * Stored as an int, read back as 0 when never written.
	 */
	private static final String PAY_MODE = "paymode";

	// payConfirm标志
	private static final String PAY_CONFIRM = "payconfirm";

	/**
	 * setLoginAccount writes this entry and then also hands the same value to
	 * DataReportUtils.setUserId.
	 */
	private static final String ACCOUNT = "account";

	/**
	 * setPhoneNumber writes this entry and also passes the value to
	 * HttpHeadConfig.setX_hw_user_id.
	 */
	private static final String PHONE_NUMBER = "phoneNumber";

	private static final String SDK_ACCOUNT = "sdkAccount";

	/**
	 * Stored with putLong, so only getExpiresTime, which uses getLong, can read it.
	 */
	private static final String EXPIRES_TIME = "expiresTime";

	// 当前国家key
	private static final String COUNTRY = "Country";

	// 当前国家缩写
	private static final String COUNTRY_ACRONYM = "countryAcronym";

	// 提供方ID
	private static final String PROVIDE_ID = "provideId";

	// 是否VIP
	private static final String IS_VIP = "is_vip";

	/**
	 * The VIP type, package name and package ID accessors log each value at debug level when
	 * reading or writing it.
	 */
	private static final String VIP_TYPE = "vip_type";

	private static final String VIP_PACKAGE_NAME = "vip_package_name";

	private static final String VIP_PACKAGE_ID = "vip_package_id";

	/**
	 * Plain-text entry, written and read as given with no validation.
	 */
	private static final String CHANNEL = "channel";

	// 通用flag
	private static final String COMMON_FLAG = "commonflag";

	// 初始化的msisdn
	private static final String INIT_MSISDN = "init_msisdn";

	// 初始化自动登录的token
	private static final String INIT_AUTO_LOGIN_TOKEN = "init_autologin_token";

	// 初始化自动登录的有效时间
	private static final String INIT_AUTO_LOGIN_EXPIRES = "init_autologin_expires";

	// facebook登录返回的token,用于自动登录
	private static final String FACEBOOK_AUTO_LOGIN_TOKEN = "facebook_autoLogin_token";

	// HWID SDK登录的用户ID
	private static final String HWID_SDK_LOGIN_USER_ID = "hwid_sdk_login_userid";

	// HWID SDK登录的账号名
	private static final String HWID_SDK_LOGIN_ACCOUNT_NAME = "hwid_sdk_login_account_name";
	
	//上次自动登录失败的策略
	private static final String AUTO_LOGIN_FAIL_POLICY = "autoLoginFail_policy";
	
	// 是否启动检查更新
	private static final String IS_CHECK_UPDATE_START = "checkupdatestart";
	
	//是否强制动态升级后重新启动
	private static final String DYNAMIC_FORCE_UPGRADE_RESTART = "dynamicforceupgraderestart";
	
	// 轮询查询的时间间隔
	private static final String QUERY_INTERVALS = "queryIntervals";
	
	// 轮询的最大时间
	private static final String MAX_QUERY_INTERVAL ="maxQueryInterVal";
	
	//是否第一次启动
	private static final String IS_FIRST_USE ="isfirstuse";
	//cpi是否第一次启动
	private static final String CPI_IS_FIRST_USE ="cpiisfirstuse";
	
	//游戏上报的appid
	private static final String INIT_APP_ID = "initappid";

	//广告发放时间戳
	private static final String AD_TIME_STAMP = "adTimeStamp";

	//更新sku请求的时间戳
	private static final String SKU_REQUEST_TIME_STAMP = "SkuRequest_timeStamp";

	// 订阅授权过期时间
	private static final String AUTH_SUB_EXPIRE_TIME = "authSubExpireTime";

	/**
	 * Returns the raw string saved by setADTimeStamp, or "" when the context is null or nothing
	 * was saved. Nothing here parses it, so the caller decides its format.
	 */
	public static String getADTimeStamp(Context context){
		String adTimeStamp = ""; 
		if(null != context){
			// Every accessor repeats this lookup instead of caching a handle across calls. On
			// Android, getSharedPreferences returns the same in-process instance for a given name,
			// so repeating it stays consistent with other callers.
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			adTimeStamp = sharedPreferences.getString(AD_TIME_STAMP, "");
		}
		return adTimeStamp;

	}

	/**
	 * Reverses setAppKey. The stored text is the hex of the ciphertext, so it is converted back to
	 * bytes with AES.hexToByte and decrypted with the same AESKEY.getKey1 key. Each of the five
	 * caught crypto exceptions is logged and makes the result "", so a caller cannot tell a failed
	 * decrypt from an unset key. Any other exception thrown inside the try is not caught and
	 * reaches the caller.
	 */
	public static String getAppKey(Context context) {
		String appKey = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			appKey = sharedPreferences.getString(APP_KEY, "");
			// setAppKey stores "" unencrypted to clear the key, so an empty entry is returned as
			// is instead of being passed to hexToByte.
			if (!appKey.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					byte[] appKeyByte = AES.hexToByte(appKey);
					appKey = AES.aes128decrypt(appKeyByte, key);
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "getAppKey e = " + e.getMessage());
					// Without this reset the method would return the stored hex text, because
					// appKey still holds it when the exception is thrown. The same reset appears
					// in every catch of every decrypting getter below.
					appKey = "";
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "getAppKey e = " + e.getMessage());
					appKey = "";
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "getAppKey e = " + e.getMessage());
					appKey = "";
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "getAppKey e = " + e.getMessage());
					appKey = "";
				} catch (BadPaddingException e) {
					Logger.e(TAG, "getAppKey e = " + e.getMessage());
					appKey = "";
				}
			}
			
		}
		return appKey;
	}

	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getAuthAccount(Context context) {
		String authAccount = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			authAccount = sharedPreferences.getString(AUTH_ACCOUNT, "");
		}
		return authAccount;
	}

	/**
	 * Returned as the stored string. No date or number parsing happens here, so an empty result
	 * means unset or a null context.
	 */
	public static String getAuthSubExpireTime(Context context) {
		String authSubExpireTime = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			authSubExpireTime = sharedPreferences.getString(AUTH_SUB_EXPIRE_TIME, "");
		}
		return authSubExpireTime;
	}

	/**
	 * Read as plain text, while the matching password goes through decryption in
	 * getAutoLoginPassword.
	 */
	public static String getAutoLoginAccount(Context context) {
		String autoLoginAccount = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			autoLoginAccount = sharedPreferences.getString(AUTO_LOGIN_ACCOUNT, "");
		}
		return autoLoginAccount;
	}
	/**
	 * Returns 0 both when unset and when the context is null, the same value
	 * setAutoLoginFailPolicy can store, so 0 cannot be told apart from "never saved".
	 */
	public static int getAutoLoginFailPolicy(Context context){
		int failPolicy = 0;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			failPolicy = sharedPreferences.getInt(AUTO_LOGIN_FAIL_POLICY, 0);
		}
		return failPolicy;
	}
	/**
	 * Follows the same hex-then-decrypt path as getAppKey, but catches GeneralSecurityException,
	 * which covers the five types the other decrypting getters list one by one. It also catches
	 * NumberFormatException, so one thrown while converting the stored text also yields "" instead
	 * of escaping.
	 */
	public static String getAutoLoginPassword(Context context) {
		String password = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			password = sharedPreferences.getString(AUTO_LOGIN_PASSWORD, "");
			if (!password.equals("")) {
				try {
					password = AES.aes128decrypt(AES.hexToByte(password), AESKEY.getKey1());
				} catch (GeneralSecurityException | NumberFormatException e) {
					// A password kept in plain text by an earlier version is not read back either.
					Logger.e(TAG, "getAutoLoginPassword e = " + e.getMessage());
					password = "";
				}
			}
		}
		return password;
	}
	/**
	 * Defaults to true both for a null context and for an absent key, so a fresh install reads as
	 * first use until setCPIIsFirstUse stores false. Each read is logged at debug level.
	 */
	public static boolean getCPIIsFirstUse(Context context){
		boolean isfirst = true;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			isfirst = sharedPreferences.getBoolean(CPI_IS_FIRST_USE,true);
			Logger.d(TAG, "getCPIIsFirstUse isfirst = "+isfirst);
		}
		return isfirst;
	}
	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getChannel(Context context) {
		String channel = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			channel = sharedPreferences.getString(CHANNEL, "");
		}
		return channel;
	}

	/**
	 * Uses the same decrypt path as getAppKey. It first logs the stored text at debug level, which
	 * at that point is still the hex ciphertext, not the decrypted value.
	 */
	public static String getCheckSubscribe(Context context) {
		String checkSubscribe = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			checkSubscribe = sharedPreferences.getString(CHECK_SUBSCRIBE, "");
			Logger.d(TAG, "CHECK_SUBSCRIBE AES checkSubscribe= "+checkSubscribe);
			if (!checkSubscribe.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					byte[] subscribeByte = AES.hexToByte(checkSubscribe);
					checkSubscribe = AES.aes128decrypt(subscribeByte, key);
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "getCheckSubscribe e = " + e.getMessage());
					checkSubscribe = "";
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "getCheckSubscribe e = " + e.getMessage());
					checkSubscribe = "";
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "getCheckSubscribe e = " + e.getMessage());
					checkSubscribe = "";
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "getCheckSubscribe e = " + e.getMessage());
					checkSubscribe = "";
				} catch (BadPaddingException e) {
					Logger.e(TAG, "getCheckSubscribe e = " + e.getMessage());
					checkSubscribe = "";
				}
			}
		}
		return checkSubscribe;
	}

	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getClientID(Context context) {
		String clientID = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			clientID = sharedPreferences.getString(CLIENT_ID, "");
		}
		return clientID;
	}

	/**
	 * Reads the full country entry; the short form is kept separately under COUNTRY_ACRONYM.
	 */
	public static String getCountry(Context context) {
		String country = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			country = sharedPreferences.getString(COUNTRY, "");
		}
		return country;
	}

	/**
	 * Plain-text entry, separate from the full country value; "" when unset.
	 */
	public static String getCountryAcronym(Context context) {
		String countryAcronym = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			countryAcronym = sharedPreferences
					.getString(COUNTRY_ACRONYM, "");
		}
		return countryAcronym;
	}

	/**
	 * Must stay paired with setExpiresTime's putLong. Reading this key as an int would throw.
	 * Returns 0 when unset or when the context is null.
	 */
	public static long getExpiresTime(Context context) {
		long time = 0;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			time = sharedPreferences.getLong(EXPIRES_TIME, 0);
		}
		return time;
	}

	/**
	 * Same hex-then-decrypt path and "" on each caught failure as getAppKey, applied to the token
	 * that setFaceBookAutoLoginToken encrypts.
	 */
	public static String getFaceBookAutoLoginToken(Context context) {
		String token = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			token = sharedPreferences.getString(
					FACEBOOK_AUTO_LOGIN_TOKEN, "");
			if (!token.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					byte[] tokenByte = AES.hexToByte(token);
					token = AES.aes128decrypt(tokenByte, key);
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "getFaceBookAutoLoginToken e = " + e.getMessage());
					token = "";
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "getFaceBookAutoLoginToken e = " + e.getMessage());
					token = "";
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "getFaceBookAutoLoginToken e = " + e.getMessage());
					token = "";
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "getFaceBookAutoLoginToken e = " + e.getMessage());
					token = "";
				} catch (BadPaddingException e) {
					Logger.e(TAG, "getFaceBookAutoLoginToken e = " + e.getMessage());
					token = "";
				}
			}
		}
		return token;
	}

	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getGstorePackageName(Context context){
		String gstorePackageName = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			gstorePackageName = sharedPreferences.getString(GSTORE_PACKAGE_NAME, "");
		}
		return gstorePackageName;
	}
	/**
	 * Stored in plain text, unlike the session ID, which goes through encryption.
	 */
	public static String getHWIDSDKLoginUserID(Context context) {
		String uid = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			uid = sharedPreferences.getString(
					HWID_SDK_LOGIN_USER_ID, "");
		}
		return uid;
	}

	/**
	 * Returned exactly as stored. The string is not checked to be a well-formed URL, so callers
	 * receive "" when unset.
	 */
	public static String getHostingUrl(Context context) {
		String hostingUrl = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			hostingUrl = sharedPreferences.getString(HOSTING_URL, "");
		}
		return hostingUrl;
	}
	/**
	 * Plain-text entry kept alongside the HWID user ID; both are read and written independently.
	 */
	public static String getHwidSdkLoginAccountName(Context context) {
		String accountName = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			accountName = sharedPreferences.getString(
					HWID_SDK_LOGIN_ACCOUNT_NAME, "");
		}
		return accountName;
	}


	/**
	 * Decrypts the entry written by setInitAppId; the getter's name ends in "ID", the setter's in
	 * "Id", but both use INIT_APP_ID. An empty entry skips decryption, and each caught crypto
	 * exception gives "".
	 */
	public static String getInitAppID(Context context){
		String initAppID = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			initAppID = sharedPreferences.getString(INIT_APP_ID, "");
			if (!initAppID.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					byte[] appIdByte = AES.hexToByte(initAppID);
					initAppID = AES.aes128decrypt(appIdByte, key);
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "getInitAppID e = " + e.getMessage());
					initAppID = "";
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "getInitAppID e = " + e.getMessage());
					initAppID = "";
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "getInitAppID e = " + e.getMessage());
					initAppID = "";
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "getInitAppID e = " + e.getMessage());
					initAppID = "";
				} catch (BadPaddingException e) {
					Logger.e(TAG, "getInitAppID e = " + e.getMessage());
					initAppID = "";
				}
			}
		}
		return initAppID;

	}

	/**
	 * Int entry, 0 when unset or when the context is null.
	 */
	public static int getInitAutoLoginExpires(Context context) {
		int expires = 0;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			expires = sharedPreferences.getInt(INIT_AUTO_LOGIN_EXPIRES, 0);
		}
		return expires;
	}

	/**
	 * This token is kept in plain text, unlike the one under FACEBOOK_AUTO_LOGIN_TOKEN, which goes
	 * through encryption.
	 */
	public static String getInitAutoLoginToken(Context context) {
		String token = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			token = sharedPreferences.getString(INIT_AUTO_LOGIN_TOKEN, "");
		}
		return token;
	}

	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getInitMsisdn(Context context) {
		String msisdn = "";
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			msisdn = sharedPreferences.getString(INIT_MSISDN, "");
		}
		return msisdn;
	}
	/**
	 * True both for a null context and for an absent key, so the check stays on until
	 * setIsCheckUpdateStart stores false.
	 */
	public static boolean getIsCheckUpdateStart(Context context){
		boolean isStart = true;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			isStart = sharedPreferences.getBoolean(IS_CHECK_UPDATE_START, true);
		}
		return isStart;
	}

	/**
	 * Int flag with default 0 for both a null context and an absent key.
	 */
	public static int getIsCommonFlag(Context context) {
		int commFlag = 0;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			commFlag = sharedPreferences.getInt(COMMON_FLAG, 0);
		}
		return commFlag;
	}
	/**
	 * Same default-true pattern as getCPIIsFirstUse but under its own key, so the two flags change
	 * independently. Logs each read.
	 */
	public static boolean getIsFirstUse(Context context){
		boolean isfirst = true;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			isfirst = sharedPreferences.getBoolean(IS_FIRST_USE,true);
			Logger.d(TAG, "getIsFirstUse isfirst = "+isfirst);
		}
		return isfirst;
	}

	/**
	 * False until setIsInit stores true; a null context also gives false.
	 */
	public static boolean getIsInit(Context context) {
		boolean  isInit = false;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			isInit = sharedPreferences.getBoolean(IS_INIT, false);
		}
		return isInit;

	}
	/**
	 * The two defaults differ. A null context returns the initial true, while a readable file
	 * without the key returns false from getBoolean. Example: before setIsNeedDynamicForceUpgrade
	 * is ever called, getIsNeedDynamicForceUpgrade(null) gives true and
	 * getIsNeedDynamicForceUpgrade(ctx) gives false.
	 */
	public static boolean getIsNeedDynamicForceUpgrade(Context context){
		boolean isNeed = true;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			isNeed = sharedPreferences.getBoolean(DYNAMIC_FORCE_UPGRADE_RESTART, false);
		}
		return isNeed;
	}

	/**
	 * Returns false until setIsNormalExit stores true, so a run that never wrote the flag reads
	 * the same as one that stored false.
	 */
	public static boolean getIsNormalExit(Context context) {
		boolean  isNormal = false;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			isNormal = sharedPreferences.getBoolean(IS_NORMAL_EXIT, false);
		}
		return isNormal;
	}

	/**
	 * Returns a boxed Boolean. The value always comes from autoboxing false or getBoolean's
	 * result, so this method never returns null.
	 */
	public static Boolean getIsTrace(Context context){
		Boolean isTrace = false;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			isTrace = sharedPreferences.getBoolean(IS_TRACE, false);
			Logger.d(TAG, "getIsTrace = "+isTrace);

		}
		return isTrace;
	}

	/**
	 * Stored as an int rather than a boolean, so any integer written by setIsVIP comes back
	 * unchanged; 0 when unset.
	 */
	public static int getIsVip(Context context) {
		int isVip = 0;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			isVip = sharedPreferences.getInt(IS_VIP, 0);
			Logger.d(TAG, "getIsVip = "+isVip);
		}
		return isVip;
	}

	/**
	 * Plain-text entry under ACCOUNT; "" when unset or when the context is null.
	 */
	public static String getLoginAccount(Context context) {
		String loginAccount = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			loginAccount = sharedPreferences.getString(ACCOUNT, "");
		}
		return loginAccount;

	}
	/**
	 * Returns -1 for a null context and for an absent key, outside the range of LOGIN_ACCOUNT_TYPE
	 * to LOGIN_HWID_TYPE (1 to 4).
	 */
	public static int getLoginAccountType(Context context) {
		int type = -1;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			type = sharedPreferences.getInt(LOGIN_ACCOUNT_TYPE_KEY,-1);
		}
		return type;

	}

	/**
	 * Int entry, 0 when unset or when the context is null.
	 */
	public static int getLoginMode(Context context) {
		int loginMode = 0;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			loginMode = sharedPreferences.getInt(LOGIN_MODE, 0);
		}
		return loginMode;
	}


	/**
	 * A null context gives "" but an absent key gives "3600", so callers parsing a number must
	 * handle the empty case. The value is returned as text.
	 */
	public static String getMaxQueryInterval(Context context){
		String currentMax = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			currentMax = sharedPreferences.getString(MAX_QUERY_INTERVAL,"3600");
		}
		return currentMax;
	}
	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getNonce(Context context) {
		String nonce = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			nonce = sharedPreferences.getString(NONCE, "");
		}
		return nonce;
	}

	/**
	 * Stored and returned in plain text, not through the encryption used for the session ID.
	 */
	public static String getOAuthToken(Context context) {
		String oAuthToken = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			oAuthToken = sharedPreferences.getString(OAUTH_TOKEN, "");
		}
		return oAuthToken;
	}
	/**
	 * Int entry, 0 when unset or when the context is null.
	 */
	public static int getPayConfirm(Context context) {
		int payConfirm = 0;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			payConfirm = sharedPreferences.getInt(PAY_CONFIRM, 0);
		}
		return payConfirm;
	}
	/**
	 * Int entry under PAY_MODE, 0 when unset.
	 */
	public static int getPayMode(Context context) {
		int payMode = 0;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			payMode = sharedPreferences.getInt(PAY_MODE, 0);
		}
		return payMode;
	}

	/**
	 * Reads the entry written by setPhoneNumber; the copy held by HttpHeadConfig is not consulted
	 * here.
	 */
	public static String getPhoneNumber(Context context) {
		String phoneNumber = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			phoneNumber = sharedPreferences.getString(PHONE_NUMBER, "");
		}
		return phoneNumber;

	}


	/**
	 * Uses the literal key "loginstatus", which must match the one in setLoginStatus. A null
	 * context or absent entry gives LoginStatus.NotLogin's string. Because putString with null
	 * removes an entry, a status saved as null also reads back as NotLogin.
	 */
	public static String getPreferencesLoginStatus(Context context) {
		if(null == context){
			return LoginStatus.NotLogin.toString();
		}
		sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
		return sharedPreferences.getString("loginstatus", LoginStatus.NotLogin.toString());
	}

	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getProvideId(Context context) {
		String provideId = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			provideId = sharedPreferences.getString(PROVIDE_ID, "");
		}
		return provideId;
	}
	/**
	 * An absent key gives the comma-separated default list and a null context gives "". The caller
	 * splits and parses the text; nothing here checks the list's shape.
	 */
	public static String getQueryInterval(Context context){
		String interval = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			interval = sharedPreferences.getString(QUERY_INTERVALS,"10,15,30,60,120,180");
		}
		return interval;
	}

	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getResolution(Context context) {
		String result = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			result = sharedPreferences.getString(RESOLUTION, "");
		}
		return result;
	}

	/**
	 * Uses the literal key "runmode" shared with setRunMode, and returns RELEASE for both a null
	 * context and an absent entry.
	 */
	public static String getRunMode(Context context) {
		String runMode = SDKSharePreference.RELEASE;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			runMode = sharedPreferences.getString("runmode", RELEASE);
		}
		return runMode;
	}

	/**
	 * Returned as stored text; no date parsing happens here.
	 */
	public static String getSMSDate(Context context) {
		String smsDate = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			smsDate = sharedPreferences.getString(SMS_DATE, "");
		}
		return smsDate;
	}

	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getSPKeyValue(Context context) {
		String spKeyValue = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			spKeyValue = sharedPreferences.getString(SP_KEY_VALUE, "");
		}
		return spKeyValue;
	}

	/**
	 * Separate from the PHONE_NUMBER entry; each has its own getter and setter.
	 */
	public static String getSPPhoneNumber(Context context) {
		String spPhoneNumber = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			spPhoneNumber = sharedPreferences.getString(SP_PHONE_NUMBER, "");
		}
		return spPhoneNumber;
	}

	/**
	 * Returns 2 both for a null context and for an absent key, so the two cases look the same to
	 * callers.
	 */
	public static int getScreenOrientation(Context context) {
		int orientation = 2;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			orientation = sharedPreferences.getInt(SCREEN_ORIENTATION, 2);
		}
		return orientation;
	}

	/**
	 * Int entry; callers needing a long must use getExpiresTime's key instead.
	 */
	public static int getSessionExpires(Context context) {
		int expires = 0;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			expires = sharedPreferences.getInt(SESSION_EXPIRES, 0);
		}
		return expires;
	}

	/**
	 * Same hex-then-decrypt path as getAppKey. An empty entry (cleared by setSessionID("")) skips
	 * decryption, and each caught crypto exception is logged and returns "".
	 */
	public static String getSessionID(Context context) {
		String sessionID = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			sessionID = sharedPreferences.getString(SESSION_ID, "");
			if (!sessionID.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					byte[] sessionIDByte = AES.hexToByte(sessionID);
					sessionID = AES.aes128decrypt(sessionIDByte, key);
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "getSessionID e = " + e.getMessage());
					sessionID = "";
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "getSessionID e = " + e.getMessage());
					sessionID = "";
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "getSessionID e = " + e.getMessage());
					sessionID = "";
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "getSessionID e = " + e.getMessage());
					sessionID = "";
				} catch (BadPaddingException e) {
					Logger.e(TAG, "getSessionID e = " + e.getMessage());
					sessionID = "";
				}
			}
		}
		return sessionID;
	}


	/**
	 * Raw string written by setSkuTimeStamp; "" when unset or when the context is null.
	 */
	public static String getSkuTimeStamp(Context context){
		String timeStamp = ""; 
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			timeStamp = sharedPreferences.getString(SKU_REQUEST_TIME_STAMP, "");
		}
		return timeStamp;

	}


	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getSpID(Context context) {
		String spID = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			spID = sharedPreferences.getString(SP_ID, "");
		}
		return spID;
	}



	/**
	 * Stored and returned in plain text; only the auto-login password among the password entries
	 * goes through encryption.
	 */
	public static String getSpPassword(Context context) {
		String spPassword = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			spPassword = sharedPreferences.getString(SP_PASSWORD, "");
		}
		return spPassword;
	}

	/**
	 * Long entry, 0 when unset; must be written with setTraceExpires's putLong.
	 */
	public static long getTraceExpires(Context context){
		long traceExpires = 0;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			traceExpires = sharedPreferences.getLong(TRACE_EXPIRES, 0);
		}
		return traceExpires;

	}

	/**
	 * A null context returns 0 but an absent key returns 60, so a caller cannot use 0 to detect
	 * "unset".
	 */
	public static int getTraceTime(Context context){
		int value = 0;
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			value = sharedPreferences.getInt(TRACE_TIME, 60);

		}
		return value;
	}

	/**
	 * Plain-text entry; "" when unset or when the context is null.
	 */
	public static String getUuidImei(Context context) {
		String uuid = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			uuid = sharedPreferences.getString(UUID_IMEI, "");
		}
		return uuid;
	}

	/**
	 * Logs the stored value at debug level on each read.
	 */
	public static String getVipPackageID(Context context) {
		String vipPackageId = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			vipPackageId = sharedPreferences.getString(VIP_PACKAGE_ID, "");
			Logger.d(TAG, "vipPackagid = "+vipPackageId);
		}
		return vipPackageId;
	}

	/**
	 * Logs the stored value at debug level on each read.
	 */
	public static String getVipPackageName(Context context) {
		String vipPackageName = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			vipPackageName = sharedPreferences.getString(VIP_PACKAGE_NAME, "");
			Logger.d(TAG, "vipPackageName = "+vipPackageName);
		}
		return vipPackageName;
	}

	/**
	 * Int entry, 0 when unset, logged on each read.
	 */
	public static int getVipType(Context context) {
		int vipType = 0;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			vipType = sharedPreferences.getInt(VIP_TYPE, 0);
			Logger.d(TAG, "vipType = "+vipType);
		}
		return vipType;
	}

	/**
	 * Int entry, 0 when unset or when the context is null.
	 */
	public static int getPpdMode(Context context) {
		int ppdMode = 0;
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			ppdMode = sharedPreferences.getInt(PPD_MODE, 0);
		}
		return ppdMode;

	}

	/**
	 * Returned as stored; the text is not checked to be a valid address.
	 */
	public static String getUrlToGetMSISDN(Context context) {
		String url = "";
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			url = sharedPreferences.getString(URL_TO_GET_MSISDN, "");
		}
		return url;
	}




	/**
	 * commit writes before returning, so a getter called right after sees the new value. Passing
	 * null removes the entry, after which getADTimeStamp returns "".
	 */
	public static void setADTimeStamp(Context context,String value){
		if (null!=context ) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(AD_TIME_STAMP, value);
			editor.commit();
		}
	}


	/**
	 * value must not be null, because equals is called on it before anything else. A non-empty
	 * value is encrypted, turned into hex and committed inside the try. If encryption throws, the
	 * error is logged and nothing is committed, so the previously stored app key stays in place.
	 */
	public static void setAppKey(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			if(!value.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					// AES.aes128encrypt produces raw bytes, and bytesToHex on the next line turns
					// them into text that fits in a string preference.
					byte[] appKeyByte = AES.aes128encrypt(value, key);
					editor.putString(APP_KEY,AES.bytesToHex(appKeyByte));
					// commit sits inside the try so that a failed encryption leaves the file
					// untouched instead of storing a partial or empty value.
					editor.commit();
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "setAppKey e = " + e.getMessage());
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "setAppKey e = " + e.getMessage());
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "setAppKey e = " + e.getMessage());
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "setAppKey e = " + e.getMessage());
				} catch (BadPaddingException e) {
					Logger.e(TAG, "setAppKey e = " + e.getMessage());
				}
			}else{
				// The empty string is stored unencrypted; getAppKey recognises "" and returns it
				// without decrypting.
				editor.putString(APP_KEY,"");
				editor.commit();
			}
		}
	}



	/**
	 * Plain putString; null removes the entry, after which getAuthAccount returns "".
	 */
	public static void setAuthAccount(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(AUTH_ACCOUNT, value);
			editor.commit();
		}
	}



	/**
	 * Stored as given; the expiry string is not parsed or validated here.
	 */
	public static void setAuthSubExpireTime(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(AUTH_SUB_EXPIRE_TIME, value);
			editor.commit();
		}
	}

	/**
	 * Stored in plain text, unlike setAutoLoginPassword, which encrypts.
	 */
	public static void setAutoLoginAccount(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(AUTO_LOGIN_ACCOUNT, value);
			editor.commit();
		}
	}
	
	/**
	 * Any int is accepted; the reader returns 0 when nothing has been stored.
	 */
	public static void setAutoLoginFailPolicy(Context context, int value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(AUTO_LOGIN_FAIL_POLICY, value);
			editor.commit();
		}
	}
	
	
	/**
	 * Same encrypt-then-commit shape as setAppKey, catching every GeneralSecurityException. On
	 * failure nothing is written and the old password remains. value must be non-null because
	 * equals is called on it first.
	 */
	public static void setAutoLoginPassword(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			if (!value.equals("")) {
				try {
					editor.putString(AUTO_LOGIN_PASSWORD, AES.bytesToHex(AES.aes128encrypt(value, AESKEY.getKey1())));
					editor.commit();
				} catch (GeneralSecurityException e) {
					Logger.e(TAG, "setAutoLoginPassword e = " + e.getMessage());
				}
			}else{
				editor.putString(AUTO_LOGIN_PASSWORD, "");
				editor.commit();
			}
		}
	}


	/**
	 * Storing false makes getCPIIsFirstUse return false from then on; storing true resets it to
	 * the default behaviour.
	 */
	public static void setCPIIsFirstUse(Context context, boolean value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(CPI_IS_FIRST_USE,value);
			editor.commit();
		}
	}

	/**
	 * Plain putString under CHANNEL.
	 */
	public static void setChannel(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(CHANNEL, value);
			editor.commit();
		}
	}


	/**
	 * Encrypts a non-empty value into hex before committing, as setAppKey does. An empty value is
	 * stored unencrypted as "", and a failed encryption leaves the old entry. value must not be
	 * null.
	 */
	public static void setCheckSubscribe(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			if (!value.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					byte[] checkSubscribeByte = AES.aes128encrypt(value, key);
					editor.putString(CHECK_SUBSCRIBE,AES.bytesToHex(checkSubscribeByte));
					editor.commit();
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "setCheckSubscribe e = " + e.getMessage());
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "setCheckSubscribe e = " + e.getMessage());
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "setCheckSubscribe e = " + e.getMessage());
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "setCheckSubscribe e = " + e.getMessage());
				} catch (BadPaddingException e) {
					Logger.e(TAG, "setCheckSubscribe e = " + e.getMessage());
				}
			}else{
				editor.putString(CHECK_SUBSCRIBE, "");
				editor.commit();
			}
		}
	}


	/**
	 * Plain putString; the client ID is not encrypted.
	 */
	public static void setClientID(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(CLIENT_ID, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString under COUNTRY.
	 */
	public static void setCountry(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(COUNTRY, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString under COUNTRY_ACRONYM.
	 */
	public static void setCountryAcronym(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(COUNTRY_ACRONYM, value);
			editor.commit();
		}
	}

	/**
	 * Uses putLong, so getExpiresTime must keep reading this key with getLong.
	 */
	public static void setExpiresTime(Context context, long value) {
		if(null!=context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putLong(EXPIRES_TIME, value);
			editor.commit();
		}
	}


	/**
	 * Same encrypt-or-clear logic as setAppKey for the token read by getFaceBookAutoLoginToken:
	 * non-empty is encrypted and hex-encoded, "" is stored in clear, and a failed encryption is
	 * only logged.
	 */
	public static void setFaceBookAutoLoginToken(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			if (!value.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					byte[] tokenByte = AES.aes128encrypt(value, key);
					editor.putString(FACEBOOK_AUTO_LOGIN_TOKEN, AES.bytesToHex(tokenByte));
					editor.commit();
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "setFaceBookAutoLoginToken e = " + e.getMessage());
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "setFaceBookAutoLoginToken e = " + e.getMessage());
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "setFaceBookAutoLoginToken e = " + e.getMessage());
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "setFaceBookAutoLoginToken e = " + e.getMessage());
				} catch (BadPaddingException e) {
					Logger.e(TAG, "setFaceBookAutoLoginToken e = " + e.getMessage());
				}
			}else{
				editor.putString(FACEBOOK_AUTO_LOGIN_TOKEN, "");
				editor.commit();
			}
		}
	}

	/**
	 * Plain putString under GSTORE_PACKAGE_NAME.
	 */
	public static void setGstorePackageName(Context context, String value){
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(GSTORE_PACKAGE_NAME, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString; the user ID is not encrypted.
	 */
	public static void setHWIDSDKLoginUserID(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(HWID_SDK_LOGIN_USER_ID, value);
			editor.commit();
		}
	}

	/**
	 * Stored as given; no URL format check is made.
	 */
	public static void setHostingUrl(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(HOSTING_URL, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString under HWID_SDK_LOGIN_ACCOUNT_NAME.
	 */
	public static void setHwidSdkLoginAccountName(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(HWID_SDK_LOGIN_ACCOUNT_NAME, value);
			editor.commit();
		}
	}

	/**
	 * Encrypts a non-empty app ID into hex under INIT_APP_ID and stores "" in clear. A failed
	 * encryption writes nothing, and a null value throws on the equals call.
	 */
	public static void setInitAppId(Context context, String value){
		if (null!=context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			if(!value.equals("")){
				try {
					byte[] key = AESKEY.getKey1();
					byte[] appIdByte = AES.aes128encrypt(value, key);
					editor.putString(INIT_APP_ID,AES.bytesToHex(appIdByte));
					editor.commit();
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "setInitAppId e = " + e.getMessage());
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "setInitAppId e = " + e.getMessage());
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "setInitAppId e = " + e.getMessage());
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "setInitAppId e = " + e.getMessage());
				} catch (BadPaddingException e) {
					Logger.e(TAG, "setInitAppId e = " + e.getMessage());
				}
			}else{
				editor.putString(INIT_APP_ID, "");
				editor.commit();
			}
		}
	}

	/**
	 * Int entry read back by getInitAutoLoginExpires.
	 */
	public static void setInitAutoLoginExpires(Context context, int value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(INIT_AUTO_LOGIN_EXPIRES, value);
			editor.commit();
		}
	}

	/**
	 * Stored in plain text, unlike the encrypted token written by setFaceBookAutoLoginToken.
	 */
	public static void setInitAutoLoginToken(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(INIT_AUTO_LOGIN_TOKEN, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString under INIT_MSISDN.
	 */
	public static void setInitMsisdn(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(INIT_MSISDN, value);
			editor.commit();
		}
	}

	/**
	 * Storing false turns off the default-true reading in getIsCheckUpdateStart.
	 */
	public static void setIsCheckUpdateStart(Context context, boolean value){
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_CHECK_UPDATE_START, value);
			editor.commit();
		}
	}
	/**
	 * Any int is accepted and stored as is.
	 */
	public static void setIsCommonFlag(Context context, int value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(COMMON_FLAG, value);
			editor.commit();
		}
	}

	/**
	 * Flips the value read by getIsFirstUse; it does not affect the CPI flag.
	 */
	public static void setIsFirstUse(Context context, boolean value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_FIRST_USE,value);
			editor.commit();
		}
	}
	/**
	 * Until this stores true, getIsInit returns false.
	 */
	public static void setIsInit(Context context, boolean value){
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_INIT, value);
			editor.commit();
		}
	}

	/**
	 * Once written, getIsNeedDynamicForceUpgrade with a non-null context returns this value
	 * instead of the absent-key false.
	 */
	public static void setIsNeedDynamicForceUpgrade(Context context, boolean value){
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(DYNAMIC_FORCE_UPGRADE_RESTART, value);
			editor.commit();
		}
	}

	/**
	 * Boolean entry under IS_NORMAL_EXIT.
	 */
	public static void setIsNormalExit(Context context, boolean value){
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_NORMAL_EXIT, value);
			editor.commit();
		}
	}

	/**
	 * The parameter is a boxed Boolean that putBoolean unboxes, so a null value throws
	 * NullPointerException before anything is committed.
	 */
	public static void setIsTrace(Context context, Boolean value){
		if (null != context) {
			// Logged before the file is opened, so the log line appears even if the later steps
			// throw.
			Logger.d(TAG, "setIsTrace = "+value);
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_TRACE, value);
			editor.commit();
		}
	}
	/**
	 * Stores an int, matching getIsVip's getInt; the value is logged first.
	 */
	public static void setIsVIP(Context context, int value) {
		if (null != context) {
			Logger.d(TAG, "isVIP = "+value);
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(IS_VIP, value);
			editor.commit();
		}
	}
	/**
	 * The account is committed first and only then passed to DataReportUtils.setUserId, so both
	 * the file and the reporting helper hold the same value after the call.
	 */
	public static void setLoginAccount(Context context, String value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(ACCOUNT,value);
			editor.commit();
			DataReportUtils.setUserId(value);
		}

	}
	/**
	 * Expected values are the LOGIN_*_TYPE constants, but any int is stored unchecked.
	 */
	public static void setLoginAccountType(Context context, int value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(LOGIN_ACCOUNT_TYPE_KEY,value);
			editor.commit();
		}

	}

	/**
	 * Int entry under LOGIN_MODE.
	 */
	public static void setLoginMode(Context context, int value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(LOGIN_MODE,value);
			editor.commit();
		}
	}

	/**
	 * Writes the literal "loginstatus" key that getPreferencesLoginStatus reads, then sets
	 * HttpHeadConfig's user type from the same status so the two stay in step.
	 */
	public static void setLoginStatus(Context context, String status){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString("loginstatus",status);
			editor.commit();

			// Only an exact match with LoginStatus.AccountLogin's string gives user type "2".
			// Every other status gives "1", including null, since equals(null) is false. Example:
			// saving LoginStatus.AccountLogin.toString() sets "2"; saving
			// LoginStatus.NotLogin.toString() sets "1".
			if (!LoginStatus.AccountLogin.toString().equals(status)) {
				HttpHeadConfig.setUserType("1");
			}else{
				HttpHeadConfig.setUserType("2");
			}
			// Reads the type back from HttpHeadConfig, so the log shows what that class now holds.
			Logger.d(TAG, "setLoginStatus UserType = "+HttpHeadConfig.getUserType());
		}

	}

	/**
	 * Stored as text without checking it parses as a number; getMaxQueryInterval returns it
	 * unchanged.
	 */
	public static void setMaxQueryInterval(Context context,String value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(MAX_QUERY_INTERVAL,value);
			editor.commit();
		}

	}
	/**
	 * Plain putString under NONCE.
	 */
	public static void setNonce(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(NONCE, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString; the token is not encrypted.
	 */
	public static void setOAuthToken(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(OAUTH_TOKEN, value);
			editor.commit();
		}
	}

	/**
	 * Logs the value before saving it as an int.
	 */
	public static void setPayConfirm(Context context, int value) {
		if (null != context) {
			Logger.d(TAG, "setPayConfirm : " + value);
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(PAY_CONFIRM, value);
			editor.commit();
		}
	}
	/**
	 * Int entry under PAY_MODE.
	 */
	public static void setPayMode(Context context, int value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(PAY_MODE, value);
			editor.commit();
		}
	}


	/**
	 * After committing, the same number is also handed to HttpHeadConfig.setX_hw_user_id, so that
	 * class and the stored entry both hold it.
	 */
	public static void setPhoneNumber(Context context, String value) {
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(PHONE_NUMBER, value);
			editor.commit();
			HttpHeadConfig.setX_hw_user_id(value);

		}
	}

	/**
	 * Plain putString under PROVIDE_ID.
	 */
	public static void setProvideId(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(PROVIDE_ID, value);
			editor.commit();
		}
	}
	/**
	 * Stored as given. Once written it replaces the default list in getQueryInterval, and its
	 * comma-separated shape is not checked.
	 */
	public static void setQueryInterval(Context context,String value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(QUERY_INTERVALS,value);
			editor.commit();
		}

	}

	/**
	 * Plain putString under RESOLUTION.
	 */
	public static void setResolution(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(RESOLUTION, value);
			editor.commit();
		}
	}

	/**
	 * Writes the literal "runmode" key; any string is accepted, not only DEBUG or RELEASE.
	 */
	public static void setRunMode(Context context, String value) {
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString("runmode", value);
			editor.commit();
		}

	}

	/**
	 * Stored as text; no date format is enforced.
	 */
	public static void setSMSDate(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(SMS_DATE, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString under SP_KEY_VALUE.
	 */
	public static void setSPKeyValue(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(SP_KEY_VALUE, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString under SP_PHONE_NUMBER, independent of PHONE_NUMBER.
	 */
	public static void setSPPhoneNumber(Context context, String value) {
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS,
					Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(SP_PHONE_NUMBER, value);
			editor.commit();
		}
	}

	/**
	 * Any int is stored; getScreenOrientation falls back to 2 only when nothing is stored.
	 */
	public static void setScreenOrientation(Context context, int value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(SCREEN_ORIENTATION, value);
			editor.commit();
		}
	}
	/**
	 * Stored with putInt to match getSessionExpires.
	 */
	public static void setSessionExpires(Context context, int value) {
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(SESSION_EXPIRES, value);
			editor.commit();
		}
	}

	/**
	 * Encrypts a non-empty session ID into hex; "" clears it in plain text. If encryption throws,
	 * nothing is committed and the previous session ID stays readable. value must not be null.
	 */
	public static void setSessionID(Context context, String value) {
		if(null!=context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			if (!value.equals("")) {
				try {
					byte[] key = AESKEY.getKey1();
					byte[] sessionIDByte = AES.aes128encrypt(value, key);
					editor.putString(SESSION_ID, AES.bytesToHex(sessionIDByte));
					editor.commit();
				} catch (InvalidKeyException e) {
					Logger.e(TAG, "setSessionID e = " + e.getMessage());
				} catch (NoSuchAlgorithmException e) {
					Logger.e(TAG, "setSessionID e = " + e.getMessage());
				} catch (NoSuchPaddingException e) {
					Logger.e(TAG, "setSessionID e = " + e.getMessage());
				} catch (IllegalBlockSizeException e) {
					Logger.e(TAG, "setSessionID e = " + e.getMessage());
				} catch (BadPaddingException e) {
					Logger.e(TAG, "setSessionID e = " + e.getMessage());
				}
			}else{
				editor.putString(SESSION_ID, "");
				editor.commit();
			}
		}
	}


	/**
	 * Raw string under SKU_REQUEST_TIME_STAMP, read back unchanged by getSkuTimeStamp.
	 */
	public static void setSkuTimeStamp(Context context,String timeStamp){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(SKU_REQUEST_TIME_STAMP, timeStamp);
			editor.commit();
		}
	}

	/**
	 * Plain putString under SP_ID.
	 */
	public static void setSpID(Context context, String value) {
		if(null!=context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(SP_ID, value);
			editor.commit();
		}

	}

	/**
	 * Stored in plain text; no encryption is applied to this password.
	 */
	public static void setSpPassword(Context context, String value) {
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(SP_PASSWORD, value);
			editor.commit();
		}
	}

	/**
	 * Stored with putLong to match getTraceExpires.
	 */
	public static void setTraceExpires(Context context, long value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putLong(TRACE_EXPIRES, value);
			editor.commit();
		}
	}

	/**
	 * Once written, this replaces the 60 that getTraceTime returns for an absent key.
	 */
	public static void setTraceTime(Context context,int value){
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(TRACE_TIME, value);
			editor.commit();
		}
	}

	/**
	 * Plain putString under UUID_IMEI.
	 */
	public static void setUuidImei(Context context, String value) {
		if (null != context) {
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(UUID_IMEI, value);
			editor.commit();
		}
	}




	/**
	 * Logs the value at debug level, then stores it under VIP_PACKAGE_ID.
	 */
	public static void setVipPackageId(Context context,String value) {
		if (null != context) {
			Logger.d(TAG, "vipPackageid = "+value);
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(VIP_PACKAGE_ID, value);
			editor.commit();
		}
	}

	/**
	 * Logs the value at debug level, then stores it under VIP_PACKAGE_NAME.
	 */
	public static void setVipPackageName(Context context, String value) {
		if (null != context) {
			Logger.d(TAG, "vipPackageName = "+value);
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(VIP_PACKAGE_NAME,value);
			editor.commit();
		}
	}


	/**
	 * Logs the value, then stores it as an int to match getVipType.
	 */
	public static void setVipType(Context context,int value) {
		if (null != context) {
			Logger.d(TAG, "vipType = "+value);
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(VIP_TYPE, value);
			editor.commit();
		}
	}

	/**
	 * Int entry under PPD_MODE.
	 */
	public static void setPpdMode(Context context, int value) {
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putInt(PPD_MODE, value);
			editor.commit();
		}
	}

	/**
	 * Stored as given, with no URL validation; getUrlToGetMSISDN returns it unchanged.
	 */
	public static void setUrlToGetMSISDN(Context context, String value) {
		if(null != context){
			sharedPreferences = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(URL_TO_GET_MSISDN, value);
			editor.commit();
		}
	}

}
