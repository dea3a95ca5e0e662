/*
 * Sends the player's token, msisdn and feedback text as a query string with no body. The reply
 * goes through parseInterfaceRespXml, which casts the callback to FeedbackCallback, so the caller
 * of feedback must pass that type; a success calls onFeedbackSuccess with no data.
 */
package com.sdk.commplatform.dynamic.java.http.setting;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.setting.callback.FeedbackCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Sends the player's feedback and turns the XML reply into FeedbackCallback's calls.
 */
public class SettingHttpAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "SettingHttpAdapter";

    /**
     * Both the request path and the action compared in parseInterfaceRespXml.
     */
    public static final String FEEDBACK_ACTION = "/tpf/i/feedback.action";

    /**
     * Values are form-encoded into the query: BackendRequestsTest expects feedback "too slow?" to
     * be sent as "feedback=too+slow%3F".
     */
    public void feedback(String token, String msisdn, String feedback, IRequestCallBack callback) {
        send(FEEDBACK_ACTION, query("token", token, "msisdn", msisdn, "feedback", feedback), null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // Constant-first equals ignores a null action; other actions get no callback.
        if (FEEDBACK_ACTION.equals(action)) {
            parseFeedback(tag, xml, (FeedbackCallback) callback);
        }
    }

    private void parseFeedback(Object tag, byte[] xml, final FeedbackCallback callback) {
        // Only the result code is checked; errors reach the IRequestCallBack methods.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onFeedbackSuccess();
            }
        });
    }
}
