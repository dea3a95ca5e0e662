/*
 * Builds a records XML document from an ActiveRecordModel, one oprStatics element per row, and
 * sends it as the UTF-8 body of the activeRecord action. When the reply for that action comes
 * back, a RespXmlParser whose only own step is reporting success reads it. Error and unparsable
 * replies go through RespXmlParser's defaults to the callback's onCommonInterfaceError.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.nio.charset.StandardCharsets;

/**
 * Sends the kept operation statistics as an XML body (one oprStatics element a row) and turns the
 * reply into ActiveRecordCallback's calls.
 */
public class ActiveRecordHttpAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "ActiveRecordHttpAdapter";

    public static final String ACTIVE_RECORD_ACTION = "/tpf/i/activeRecord.action";

    /**
     * An empty records vector still sends a body, made of just the opening and closing records
     * tags.
     */
    public void activeRecord(ActiveRecordModel data, IRequestCallBack callback) {
        StringBuilder xml = new StringBuilder("<records>");
        for (OprStaticsModel record : data.records) {
            xml.append("<oprStatics>");
            element(xml, "oprID", record.oprID);
            element(xml, "resultCode", record.resultCode);
            element(xml, "delay", record.delay);
            element(xml, "updateTime", record.updateTime);
            xml.append("</oprStatics>");
        }
        // No query is sent, only the UTF-8 bytes; the callback must be an ActiveRecordCallback,
        // because parseInterfaceRespXml casts it to that type.
        send(ACTIVE_RECORD_ACTION, null, xml.append("</records>").toString().getBytes(StandardCharsets.UTF_8),
                callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // A reply for any other action is not parsed and reaches no callback.
        if (ACTIVE_RECORD_ACTION.equals(action)) {
            parseActiveRecord(tag, xml, (ActiveRecordCallback) callback);
        }
    }

    private void parseActiveRecord(Object tag, byte[] xml, final ActiveRecordCallback callback) {
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onActiveRecordSuccess();
            }
        });
    }
}
