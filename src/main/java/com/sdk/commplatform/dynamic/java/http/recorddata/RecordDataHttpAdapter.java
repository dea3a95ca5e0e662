/*
 * Builds the XML request body for four record uploads and maps each reply to RecordDataCallback.
 * The three operation-row models all go through body(), so their bodies are byte for byte the same
 * and only the action path differs, while the pay-step model writes its own four elements. Every
 * request passes a null query and a UTF-8 body to send. On reply, parseInterfaceRespXml sends any
 * of the four actions to parseRecordData, and a success reaches onRecordDataSuccess with no data.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordExModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Sends the kept operation and pay step records, each model to its own action, as an XML body
 * (one record element a row), and turns the reply into RecordDataCallback's calls.
 */
public class RecordDataHttpAdapter extends AbstractHttpAdapter {

    /**
     * Tag for the Logger lines and for the RespXmlParser built in parseRecordData.
     */
    private static final String LOG_TAG = "RecordDataHttpAdapter";

    /**
     * Each path is both the action handed to send and a key that parseInterfaceRespXml switches
     * on, so changing a path changes the request and the reply dispatch together.
     */
    public static final String RECORD_DATA_ACTION = "/tpf/i/recordData.action";
    public static final String RECORD_DATA2_ACTION = "/tpf/i/recordData2.action";
    public static final String RECORD_DATA3_ACTION = "/tpf/i/recordData3.action";
    public static final String RECORD_DATA_EX_ACTION = "/tpf/i/recordDataEx.action";

    /**
     * The overload is picked by the static type of the model; an empty records Vector still sends
     * "<records></records>".
     */
    public void recordData(RecordDataReqModel data, IRequestCallBack callback) {
        send(RECORD_DATA_ACTION, null, body(data.records), callback);
    }

    public void recordData(RecordData2ReqModel data, IRequestCallBack callback) {
        send(RECORD_DATA2_ACTION, null, body(data.records), callback);
    }

    public void recordData(RecordData3ReqModel data, IRequestCallBack callback) {
        send(RECORD_DATA3_ACTION, null, body(data.records), callback);
    }

    /**
     * Pay-step rows write number, value, orderId and time in that order; BackendRequestsTest
     * expects a row with time unset to carry no time element, so number 7, value 901, orderId o1
     * gives <record><number>7</number><value>901</value><orderId>o1</orderId></record>.
     */
    public void recordData(RecordDataExReqModel data, IRequestCallBack callback) {
        StringBuilder xml = new StringBuilder("<records>");
        for (RecordExModel record : data.records) {
            xml.append("<record>");
            element(xml, "number", record.number);
            element(xml, "value", record.value);
            element(xml, "orderId", record.orderId);
            element(xml, "time", record.time);
            xml.append("</record>");
        }
        send(RECORD_DATA_EX_ACTION, null, xml.append("</records>").toString().getBytes(StandardCharsets.UTF_8),
                callback);
    }

    /**
     * Shared by the three operation-row requests; rows keep the list's order, and the list must
     * not be null, which the models' initial empty Vector holds until a caller replaces it.
     */
    private static byte[] body(List<RecordModel2> records) {
        StringBuilder xml = new StringBuilder("<records>");
        for (RecordModel2 record : records) {
            xml.append("<record>");
            // BackendRequestsTest expects element to leave out null fields and escape markup:
            // operationName "a<b&c" becomes <operationName>a&lt;b&amp;c</operationName>.
            element(xml, "webviewName", record.webviewName);
            element(xml, "operationName", record.operationName);
            element(xml, "operationPeriod", record.operationPeriod);
            element(xml, "operationResult", record.operationResult);
            xml.append("</record>");
        }
        return xml.append("</records>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The callback given to recordData is typed IRequestCallBack, but here it must also be a
     * RecordDataCallback, or the cast fails when the reply comes back.
     */
    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // An action not listed falls to default, and no callback method is called for it.
        switch (action) {
            case RECORD_DATA_ACTION:
            case RECORD_DATA2_ACTION:
            case RECORD_DATA3_ACTION:
            case RECORD_DATA_EX_ACTION:
                parseRecordData(tag, xml, (RecordDataCallback) callback);
                break;
            default:
        }
    }

    /** The four records' replies hold only the result code. */
    private void parseRecordData(Object tag, byte[] xml, final RecordDataCallback callback) {
        // No field names are given, so the parser judges only the result code; failures go to the
        // IRequestCallBack error methods instead of onInterfaceSuccess.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // callbackObject is ignored because the success carries no data.
                callback.onRecordDataSuccess();
            }
        });
    }
}
