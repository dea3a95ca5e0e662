/*
 * Sends a gift id and a status as a query string, then reads the expireTime element of the reply
 * and passes it to onAuthSubscribeSuccess. The callback passed to authSubscribe must be an
 * AuthSubscribeCallback, since the reply handler casts it to that type.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribeCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Sets a gift's subscription status and turns the XML reply into AuthSubscribeCallback's calls.
 */
public class SubscribeAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "SubscribeAdapter";

    /**
     * Request path and dispatch key in one constant.
     */
    public static final String AUTH_SUBSCRIBE_ACTION = "/tpf/i/authSubscribe.action";

    /**
     * BackendRequestsTest expects gid g1 and status 1 as "gid=g1&status=1"; no body is sent.
     */
    public void authSubscribe(String gid, String status, IRequestCallBack callback) {
        send(AUTH_SUBSCRIBE_ACTION, query("gid", gid, "status", status), null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // Constant-first equals, so a null action is ignored; any other action reaches no
        // callback.
        if (AUTH_SUBSCRIBE_ACTION.equals(action)) {
            parseAuthSubscribe(tag, xml, (AuthSubscribeCallback) callback);
        }
    }

    private void parseAuthSubscribe(Object tag, byte[] xml, final AuthSubscribeCallback callback) {
        // Naming "expireTime" here makes the parser collect that element's text into values, which
        // onInterfaceSuccess reads.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "expireTime") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // The string is passed on as the reply wrote it, e.g. "20270131235959" in
                // BackendRequestsTest.
                callback.onAuthSubscribeSuccess(values.get("expireTime"));
            }
        });
    }
}
