package com.sdk.commplatform.dynamic.java.http;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * What AbstractHttpAdapter.parseRespXml tells the parse of one action's reply.
 */
public interface IParseRespXmlCallBack {
    /**
     * May move the parser past the start tag, as RespXmlParser does with nextText.
     */
    void onStartTag(KXmlParser xmlParser, String localName) throws XmlPullParserException, IOException;

    void onEndTag(KXmlParser xmlParser, String localName);

    void onGetResultCode(int resultCode);

    void onInterfaceSuccess(Object callbackObject);

    void onParseXmlError();

    /**
     * RespXmlParser passes every such error on as a common one.
     */
    void onInterfaceError(Object callbackObject, KXmlParser xmlParser, int resultCode, String resultMsg);

    /** Returns true when the common error was handled. */
    boolean onCommonInterfaceError(Object callbackObject, int resultCode, String resultMsg);
}
