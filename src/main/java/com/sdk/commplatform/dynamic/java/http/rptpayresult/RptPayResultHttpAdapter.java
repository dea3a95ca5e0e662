/*
 * Sends the pay result report as a query string of resultCode and orderId with no body, and on
 * reply calls onRptPayResultSuccess once the parser accepts the result code. The callback passed
 * to rptPayResult must be an RptPayResultCallback, because parseInterfaceRespXml casts it to that
 * type when the reply arrives.
 */
package com.sdk.commplatform.dynamic.java.http.rptpayresult;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Reports an order's pay result and turns the XML reply into RptPayResultCallback's calls.
 */
public class RptPayResultHttpAdapter extends AbstractHttpAdapter {

    /**
     * Tag for the Logger lines and for the RespXmlParser built in parseRptPayResult.
     */
    private static final String LOG_TAG = "RptPayResultHttpAdapter";

    public static final String RPT_PAY_RESULT_ACTION = "/tpf/i/rptPayResult.action";

    /**
     * Pairs go in the order given; BackendRequestsTest expects resultCode 901 and orderId o1 to be
     * sent as "resultCode=901&orderId=o1".
     */
    public void rptPayResult(RptPayResultModel data, IRequestCallBack callback) {
        send(RPT_PAY_RESULT_ACTION, query("resultCode", data.resultCode, "orderId", data.orderId), null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // equals is called on the constant, so a null action is ignored rather than thrown on; any
        // other action reaches no callback.
        if (RPT_PAY_RESULT_ACTION.equals(action)) {
            parseRptPayResult(tag, xml, (RptPayResultCallback) callback);
        }
    }

    private void parseRptPayResult(Object tag, byte[] xml, final RptPayResultCallback callback) {
        // No field names are listed, so only the result code decides between success and the error
        // methods.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onRptPayResultSuccess();
            }
        });
    }
}
