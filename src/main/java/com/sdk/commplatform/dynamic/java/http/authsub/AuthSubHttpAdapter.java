/*
 * Sends the two subscription actions as query-only requests carrying the token and status, and the
 * query action also carries the session id. Each reply is dispatched by its action to a
 * RespXmlParser that names the elements it wants. On success each parser reads those texts from
 * values and calls the typed callback, and errors reach onCommonInterfaceError through
 * RespXmlParser.
 */
package com.sdk.commplatform.dynamic.java.http.authsub;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubExtCallback;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.QueryAuthSubExtCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Sets and queries the automatic subscription and turns each XML reply into its callback's calls.
 */
public class AuthSubHttpAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "AuthSubHttpAdapter";

    public static final String AUTH_SUB_EXT_ACTION = "/tpf/i/authSubExt.action";
    public static final String QUERY_AUTH_SUB_EXT_ACTION = "/tpf/i/queryAuthSubExt.action";

    public void authSubExt(String token, int status, IRequestCallBack callback) {
        // The int status goes as its decimal text, so 1 is sent as "1"; no body is sent.
        send(AUTH_SUB_EXT_ACTION, query("token", token, "status", String.valueOf(status)), null, callback);
    }

    public void queryAuthSubExt(String token, int status, String sessionId, IRequestCallBack callback) {
        send(QUERY_AUTH_SUB_EXT_ACTION, query("token", token, "status", String.valueOf(status),
                "sessionId", sessionId), null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // Switching on the action string needs it to be non-null; any other action falls to the
        // empty default, and its reply is not read.
        switch (action) {
            case AUTH_SUB_EXT_ACTION:
                parseAuthSubExt(tag, xml, (AuthSubExtCallback) callback);
                break;
            case QUERY_AUTH_SUB_EXT_ACTION:
                parseQueryAuthSubExt(tag, xml, (QueryAuthSubExtCallback) callback);
                break;
            default:
        }
    }

    private void parseAuthSubExt(Object tag, byte[] xml, final AuthSubExtCallback callback) {
        // Only expireTime is named, so it is the only text stored; a reply without it passes null
        // to onAuthSubExtSuccess.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "expireTime") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onAuthSubExtSuccess(values.get("expireTime"));
            }
        });
    }

    private void parseQueryAuthSubExt(Object tag, byte[] xml, final QueryAuthSubExtCallback callback) {
        // status arrives as text and toInt turns it into an int: " 2 " gives 2, an absent or empty
        // status gives 0, and text that is not a number makes Integer.parseInt throw.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "status", "expireTime") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onQueryAuthSubExtSuccess(toInt(values.get("status")), values.get("expireTime"));
            }
        });
    }
}
