/*
 * Builds query-only requests for app validation, logout, session refresh, init, version check,
 * three kinds of login and token validation, and routes each reply by its action to a parser built
 * on RespXmlParser. Simple replies name the elements they want and read them from values. Init and
 * version check read nested elements with children into a model that is created before parsing and
 * shared with the success call. The three logins share one parser and choose their callback type
 * by action, while logout is sent with no callback.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.InitCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.LoginExCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.RefreshSessionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidAppCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidTokenCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.LoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.SmsCode;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sends the app check, init, version check, session and login requests and turns each XML reply
 * into its callback's calls.
 */
public class LoginHttpAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "LoginHttpAdapter";

    public static final String VALID_APP_ACTION = "/tpf/i/validApp.action";
    /**
     * Each path names one request, and parseInterfaceRespXml matches a reply against the same
     * constant.
     */
    public static final String LOGOUT_ACTION = "/tpf/i/logout.action";
    public static final String REFRESH_SESSION_ACTION = "/tpf/i/refreshSession.action";
    public static final String INIT_ACTION = "/tpf/i/init.action";
    public static final String CHECK_VERSION_ACTION = "/tpf/i/checkVersion.action";
    public static final String CLIENT_LOGIN_ACTION = "/tpf/i/clientLogin.action";
    public static final String AUTO_LOGIN_ACTION = "/tpf/i/autoLogin.action";
    public static final String LOGIN_EX_ACTION = "/tpf/i/loginEx.action";
    public static final String VALID_TOKEN_ACTION = "/tpf/i/validToken.action";

    public void validApp(String appId, String time, String sign, IRequestCallBack callback) {
        // appId, time and sign are passed through unchanged as the three query pairs.
        send(VALID_APP_ACTION, query("appId", appId, "time", time, "sign", sign), null, callback);
    }

    /** Tells the portal that the player leaves; nothing waits for the reply. */
    public void logout(String code) {
        // The callback is null and parseInterfaceRespXml has no case for this action, so no parser
        // reads the reply.
        send(LOGOUT_ACTION, query("code", code), null, null);
    }

    public void refreshSession(String oldSession, IRequestCallBack callback) {
        // The old session id goes as the sessionId pair, and the new one comes back in the reply's
        // sessionId element.
        send(REFRESH_SESSION_ACTION, query("sessionId", oldSession), null, callback);
    }

    public void init(InitModel data, IRequestCallBack callback) {
        // Only appId, sdkVersion and appVersion of the InitModel are sent.
        send(INIT_ACTION, query("appId", data.appId, "sdkVersion", data.sdkVersion, "appVersion", data.appVersion),
                null, callback);
    }

    public void checkVersion(CheckVersionModel data, IRequestCallBack callback) {
        // Only appId and appVersion are sent, and the reply is read only for its appFile element.
        send(CHECK_VERSION_ACTION, query("appId", data.appId, "appVersion", data.appVersion), null, callback);
    }

    public void clientLogin(ClientLoginModel data, IRequestCallBack callback) {
        send(CLIENT_LOGIN_ACTION, query("account", data.account, "password", data.password), null, callback);
    }

    public void autoLogin(AutoLoginModel data, IRequestCallBack callback) {
        send(AUTO_LOGIN_ACTION, query("msisdn", data.msisdn, "token", data.token), null, callback);
    }

    public void loginEx(GuestLoginModel data, IRequestCallBack callback) {
        // Each login sends the fields of its own model, and the three replies are parsed together
        // by parseLogin.
        send(LOGIN_EX_ACTION, query("accountType", data.accountType, "thirdId", data.thirdId,
                "accessToken", data.accessToken), null, callback);
    }

    public void validToken(String token, String sessionId, String sig, String sdkSig, IRequestCallBack callback) {
        // All four values are passed through unchanged, and the reply yields only userId.
        send(VALID_TOKEN_ACTION, query("token", token, "sessionId", sessionId, "sig", sig, "sdkSig", sdkSig),
                null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // Each case casts the callback to the type its action reports to, so a callback of another
        // type makes the cast throw ClassCastException.
        switch (action) {
            case VALID_APP_ACTION:
                parseValidApp(tag, xml, (ValidAppCallback) callback);
                break;
            case REFRESH_SESSION_ACTION:
                parseRefreshSession(tag, xml, (RefreshSessionCallback) callback);
                break;
            case INIT_ACTION:
                parseInit(tag, xml, (InitCallback) callback);
                break;
            case CHECK_VERSION_ACTION:
                parseCheckVersion(tag, xml, (CheckVersionCallback) callback);
                break;
            case CLIENT_LOGIN_ACTION:
            case AUTO_LOGIN_ACTION:
            case LOGIN_EX_ACTION:
                // The callback goes on uncast together with the action, and the cast happens only
                // at success, after parsing.
                parseLogin(tag, action, xml, callback);
                break;
            case VALID_TOKEN_ACTION:
                parseValidToken(tag, xml, (ValidTokenCallback) callback);
                break;
            default:
                // logout's reply, and any other, is not read.
        }
    }

    private void parseValidApp(Object tag, byte[] xml, final ValidAppCallback callback) {
        // No element is named, so success carries no data and only onValidAppSuccess is called.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onValidAppSuccess();
            }
        });
    }

    private void parseRefreshSession(Object tag, byte[] xml, final RefreshSessionCallback callback) {
        // sessionId is the only element kept; the new id goes to onRefreshSessionSuccess, or null
        // when the reply lacks it.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "sessionId") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onRefreshSessionSuccess(values.get("sessionId"));
            }
        });
    }

    /**
     * The init reply: each field of InitResultModel is the element of its name; appFile, sdkFile,
     * smsCmd and hostingInfo hold their fields as child elements, and each ad, smsCode and
     * extSDKInfo element is one entry of its list. A field without its element keeps its default.
     */
    private void parseInit(Object tag, byte[] xml, final InitCallback callback) {
        // Created before parsing and captured by the anonymous parser: onGetResultCode and
        // onStartTag fill it, and onInterfaceSuccess hands over this same object.
        final InitResultModel result = new InitResultModel();
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onGetResultCode(int resultCode) {
                // The result code is kept in the model as operResultCode, so the init callback
                // sees it with the rest of the reply.
                result.operResultCode = resultCode;
            }

            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // This override does not call the default, so values stays empty and every element
                // that is read has its own case.
                HashMap<String, String> c;
                switch (name) {
                    case "appFile":
                        // appFile uses readAppFile, as the version check does, so both replies
                        // fill an AppFile the same way.
                        readAppFile(children(parser), result.appFile);
                        break;
                    case "sdkFile":
                        // children reads only direct child texts and leaves the parser on
                        // sdkFile's end tag, so those children are not handled again as separate
                        // cases.
                        c = children(parser);
                        result.sdkFile.sdkVersion = c.get("sdkVersion");
                        // toInt turns sdkUpdateType into an int: absent or empty gives 0, and "1"
                        // gives 1.
                        result.sdkFile.sdkUpdateType = toInt(c.get("sdkUpdateType"));
                        result.sdkFile.url = c.get("url");
                        result.sdkFile.hash = c.get("hash");
                        break;
                    case "smsCmd":
                        c = children(parser);
                        // smsCmd, like sdkFile and hostingInfo, writes into an object that result
                        // must already hold; these cases create nothing.
                        result.smsCmd.smsPort = c.get("smsPort");
                        result.smsCmd.smsContent = c.get("smsContent");
                        break;
                    case "hostingInfo":
                        c = children(parser);
                        result.hostingInfo.clientID = c.get("clientID");
                        result.hostingInfo.spId = c.get("spId");
                        result.hostingInfo.spPassword = c.get("spPassword");
                        result.hostingInfo.hostingUrl = c.get("hostingUrl");
                        break;
                    case "ad":
                        c = children(parser);
                        AD ad = new AD();
                        ad.id = c.get("id");
                        ad.imageUrl = c.get("imageUrl");
                        ad.linkUrl = c.get("linkUrl");
                        // Each ad element adds one entry, so a reply with two ad elements ends
                        // with two ADs in result.ad, in document order.
                        result.ad.add(ad);
                        break;
                    case "smsCode":
                        c = children(parser);
                        SmsCode smsCode = new SmsCode();
                        smsCode.payCode = c.get("payCode");
                        smsCode.money = c.get("money");
                        smsCode.smsContent = c.get("smsContent");
                        smsCode.smsPort = c.get("smsPort");
                        result.smsCode.add(smsCode);
                        break;
                    case "extSDKInfo":
                        c = children(parser);
                        ExtSDKInfo info = new ExtSDKInfo();
                        info.providerId = c.get("providerId");
                        info.pid = c.get("pid");
                        info.appid = c.get("appid");
                        info.appSecret = c.get("appSecret");
                        // extSDKInfo entries go into extSDKInfoList one per element, as ad and
                        // smsCode entries do.
                        result.extSDKInfoList.add(info);
                        break;
                    case "operDesc":
                        // Plain text elements are read with nextText, which returns the element's
                        // text, or an empty string for an empty element.
                        result.operDesc = parser.nextText();
                        break;
                    case "maxQueryInterVal":
                        result.maxQueryInterVal = parser.nextText();
                        break;
                    case "queryIntervals":
                        result.queryIntervals = parser.nextText();
                        break;
                    case "serverTime":
                        result.serverTime = parser.nextText();
                        break;
                    case "specialScenePolicy":
                        // Numeric fields go through toInt: an empty specialScenePolicy element
                        // gives 0, while text that is not a number makes Integer.parseInt throw.
                        result.specialScenePolicy = toInt(parser.nextText());
                        break;
                    case "adTimeStamp":
                        result.adTimeStamp = parser.nextText();
                        break;
                    case "gstorePackageName":
                        result.gstorePackageName = parser.nextText();
                        break;
                    case "tracePeriod":
                        // tracePeriod, authTokenExpires, expire and the mode, policy and confirm
                        // fields become ints; the other fields, such as serverTime, keep the text
                        // as sent.
                        result.tracePeriod = toInt(parser.nextText());
                        break;
                    case "authToken":
                        result.authToken = parser.nextText();
                        break;
                    case "authTokenExpires":
                        result.authTokenExpires = toInt(parser.nextText());
                        break;
                    case "autoLoginFailPolicy":
                        result.autoLoginFailPolicy = toInt(parser.nextText());
                        break;
                    case "payMode":
                        result.payMode = toInt(parser.nextText());
                        break;
                    case "providerID":
                        result.providerID = parser.nextText();
                        break;
                    case "payConfirm":
                        result.payConfirm = toInt(parser.nextText());
                        break;
                    case "token":
                        result.token = parser.nextText();
                        break;
                    case "expire":
                        result.expire = toInt(parser.nextText());
                        break;
                    case "msisdn":
                        result.msisdn = parser.nextText();
                        break;
                    case "urlToGetMSISDN":
                        result.urlToGetMSISDN = parser.nextText();
                        break;
                    case "nonce":
                        result.nonce = parser.nextText();
                        break;
                    case "ppdMode":
                        result.ppdMode = toInt(parser.nextText());
                        break;
                    case "loginMode":
                        result.loginMode = toInt(parser.nextText());
                        break;
                    // A tag without a case is left alone, and any children it has are not consumed
                    // here.
                    default:
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onInitSuccess(result);
            }
        });
    }

    /**
     * Fills the given AppFile in place from its child texts; an absent child sets its String field
     * to null and updateType to 0, overwriting any value it held.
     */
    private static void readAppFile(HashMap<String, String> c, AppFile appFile) {
        appFile.url = c.get("url");
        appFile.patchURL = c.get("patchURL");
        appFile.hash = c.get("hash");
        appFile.size = c.get("size");
        appFile.version = c.get("version");
        appFile.updateType = RespXmlParser.toInt(c.get("updateType"));
    }

    /** The version check's reply holds the update as the init reply does: an appFile element. */
    private void parseCheckVersion(Object tag, byte[] xml, final CheckVersionCallback callback) {
        // Created before parsing; if the reply has no appFile element, the callback still gets
        // this object with its fields as AppFile constructs them.
        final AppFile appFile = new AppFile();
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // Only the appFile element is read; values stays empty because this override does
                // not call the default.
                if ("appFile".equals(name)) {
                    readAppFile(children(parser), appFile);
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onCheckVersionSuccess(appFile);
            }
        });
    }

    /** The three logins' replies hold the same userId, token and sessionId elements. */
    private void parseLogin(Object tag, final String action, byte[] xml, final IRequestCallBack callback) {
        // The default onStartTag stores the texts of the three named elements; one missing from
        // the reply gives null in the result.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "userId", "token", "sessionId") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // A new LoginResultModel is built for each successful reply from the three stored
                // texts.
                LoginResultModel result = new LoginResultModel();
                result.userId = values.get("userId");
                result.token = values.get("token");
                result.sessionId = values.get("sessionId");
                // The cast follows the action: clientLogin and autoLogin have their own callbacks,
                // and loginEx takes the last branch, the only action left for this parser.
                if (CLIENT_LOGIN_ACTION.equals(action)) {
                    ((ClientLoginCallback) callback).onClientLoginSuccess(result);
                } else if (AUTO_LOGIN_ACTION.equals(action)) {
                    ((AutoLoginCallback) callback).onAutoLoginSuccess(result);
                } else {
                    ((LoginExCallback) callback).onLoginExSuccess(result);
                }
            }
        });
    }

    private void parseValidToken(Object tag, byte[] xml, final ValidTokenCallback callback) {
        // Only the userId element is kept, so a reply without it calls onValidTokenSuccess with
        // null.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "userId") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onValidTokenSuccess(values.get("userId"));
            }
        });
    }
}
