/*
 * Sends the VIP unsubscribe request and turns its XML reply into calls on an UnsubVipCallback.
 * unSubVip builds the token/password request data and passes it to the base class's sendRequest,
 * giving this adapter as the handler. parseInterfaceRespXml, which overrides the base class,
 * routes replies whose action is UNSUB_VIP_ACTION to parseUnSubVip. That method builds a per-reply
 * IParseRespXmlCallBack and runs it through parseRespXml; the parser captures expireTime and maps
 * each outcome to one method of the caller's callback.
 */
package com.sdk.commplatform.dynamic.java.http.vip;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.vip.callback.UnsubVipCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class VipHttpAdapter extends AbstractHttpAdapter implements IVipHttpAdapter {

    private static final String LOG_TAG = "VipHttpAdapter";

    public static final String SUBSCRIBE_VIP_ACTION = "/tpf/i/subscribeVip.action";

    /**
     * Serves both as the path appended to the portal HTTPS address and as the key
     * parseInterfaceRespXml matches on, so changing it changes both.
     */
    public static final String UNSUB_VIP_ACTION = "/tpf/i/unSubVip.action";

    public VipHttpAdapter() {
    }

    private void parseUnSubVip(Object tag, Map sentData, byte[] xml,
            final UnsubVipCallback callback) {
        // A new anonymous parser is built for each reply, so expireTime from one reply cannot leak
        // into the next.
        IParseRespXmlCallBack replyParser = new IParseRespXmlCallBack() {
            // This reply's own: a reply without expireTime passes on "".
            String expireTime = "";

            @Override
            public void onStartTag(KXmlParser xmlParser, String localName)
                    throws XmlPullParserException, IOException {
                // Reads only the expireTime element; nextText consumes its text, and every other
                // start tag is ignored.
                if ("expireTime".equals(localName)) {
                    expireTime = xmlParser.nextText();
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                Logger.d(LOG_TAG, "parserUnSubVipResult | onInterfaceSuccess");
                callback.unsubVipSuccess(expireTime);
            }

            @Override
            public void onParseXmlError() {
                Logger.e(LOG_TAG, "parserUnSubVipResult | onParseXmlError");
                callback.unsubVipFailed();
            }

            @Override
            public void onInterfaceError(Object callbackObject, KXmlParser xmlParser, int resultCode,
                    String resultMsg) {
                Logger.e(LOG_TAG, "parserUnSubVipResult | onInterfaceError");
                // Result code 2708 goes to unsubVipRepeat. Every other code is forwarded unchanged
                // to the caller's onCommonInterfaceError. For example, code 2708 never reaches
                // onCommonInterfaceError.
                if (resultCode == 2708) {
                    callback.unsubVipRepeat();
                } else {
                    callback.onCommonInterfaceError(callbackObject, resultCode, resultMsg);
                }
            }

            @Override
            public void onEndTag(KXmlParser xmlParser, String localName) {
            }

            @Override
            public void onGetResultCode(int resultCode) {
            }

            @Override
            public boolean onCommonInterfaceError(Object callbackObject, int resultCode,
                    String resultMsg) {
                Logger.e(LOG_TAG, "parserUnSubVipResult | onCommonInterfaceError");
                // Forwards the error to the caller's callback, then returns true.
                callback.onCommonInterfaceError(callbackObject, resultCode, resultMsg);
                return true;
            }
        };
        parseRespXml(tag, xml, replyParser);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData,
            byte[] xml, IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // Logs the whole reply body, decoded with the platform default charset.
        Logger.d(LOG_TAG, "parseInterfaceRespXml xmlBytes = " + new String(xml));
        // Replies for any other action produce no callback from this method, so their callers are
        // never notified here.
        if (action.equals(UNSUB_VIP_ACTION)) {
            // The cast throws ClassCastException if the caller passed any IRequestCallBack that is
            // not an UnsubVipCallback.
            parseUnSubVip(tag, sentData, xml, (UnsubVipCallback) callback);
        }
    }

    @Override
    public void unSubVip(String token, String password, IRequestCallBack callback) {
        // Pairs the token and password as the request data; the password is sent as given.
        String data = query("token", token, "password", password);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), UNSUB_VIP_ACTION, data,
                null, null, callback);
    }
}
