package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The parse of one action's reply, with VipHttpAdapter's error paths: an error result code,
 * common or not, goes to the callback's onCommonInterfaceError; a reply that can't be parsed goes
 * there too, as RESULTCODE_PARSE_RESP_XML_ERROR (as AbstractHttpAdapter reports a reply without a
 * body). Each action reads its own tags in onStartTag, or names the plain elements whose texts
 * it wants in values, and calls its result in onInterfaceSuccess.
 */
public abstract class RespXmlParser implements IParseRespXmlCallBack {
    private final String logTag;
    private final Object requestTag;
    private final IRequestCallBack callback;
    private final List<String> elements;

    /** The texts of the named elements, by name. */
    protected final HashMap<String, String> values = new HashMap<String, String>();

    protected RespXmlParser(String logTag, Object requestTag, IRequestCallBack callback, String... elements) {
        this.logTag = logTag;
        this.requestTag = requestTag;
        this.callback = callback;
        // A fixed-size list; an element matches only by its exact tag name.
        this.elements = Arrays.asList(elements);
    }

    /**
     * The texts of the current element's child elements by tag name; leaves the parser on the
     * element's end tag.
     */
    public static HashMap<String, String> children(KXmlParser parser)
            throws XmlPullParserException, IOException {
        HashMap<String, String> texts = new HashMap<String, String>();
        // nextTag skips whitespace, and the loop ends at the parent's end tag. A child that holds
        // elements makes nextText throw.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            // A repeated name keeps only the last text.
            texts.put(name, parser.nextText());
        }
        return texts;
    }

    /** A number of the reply; an absent or empty element reads as 0. */
    public static int toInt(String value) {
        // Surrounding spaces are allowed, so " 12 " reads 12; any other non-numeric text throws
        // NumberFormatException.
        return value == null || value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim());
    }

    @Override
    public void onStartTag(KXmlParser xmlParser, String localName)
            throws XmlPullParserException, IOException {
        if (elements.contains(localName)) {
            // A later element of the same name replaces the earlier text.
            values.put(localName, xmlParser.nextText());
        }
    }

    /**
     * No-op; subclasses override it where they need it.
     */
    @Override
    public void onEndTag(KXmlParser xmlParser, String localName) {
    }

    @Override
    public void onGetResultCode(int resultCode) {
    }

    @Override
    public void onParseXmlError() {
        Logger.e(logTag, "onParseXmlError");
        // Sent with a null message and the requestTag given to the constructor.
        callback.onCommonInterfaceError(requestTag, AbstractHttpAdapter.RESULTCODE_PARSE_RESP_XML_ERROR, null);
    }

    @Override
    public void onInterfaceError(Object callbackObject, KXmlParser xmlParser, int resultCode, String resultMsg) {
        Logger.e(logTag, "onInterfaceError " + resultCode);
        // Passes on the tag given here, not the constructor's requestTag.
        callback.onCommonInterfaceError(callbackObject, resultCode, resultMsg);
    }

    @Override
    public boolean onCommonInterfaceError(Object callbackObject, int resultCode, String resultMsg) {
        Logger.e(logTag, "onCommonInterfaceError " + resultCode);
        callback.onCommonInterfaceError(callbackObject, resultCode, resultMsg);
        // Always true: every common error counts as handled once passed on.
        return true;
    }
}
