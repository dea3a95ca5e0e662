/*
 * Base for adapters that exchange XML with the backend over HTTP. sendRequest records a start
 * time, builds an HttpGetter with the signed headers from newHttpGetter, chains an
 * HttpGetterOutTask and forks it; that task passes the getter's result to handleHttpGetterOut,
 * which hands a 200 or 206 body to the subclass's parseInterfaceRespXml. parseRespXml is the
 * shared pull parser: it reads operResultCode, forwards other tags to an IParseRespXmlCallBack and
 * ends in a success, interface error or parse error callback, reporting each outcome through
 * DataReportUtils. requestStartTime and currentInterfaceName are per-instance fields that each
 * request overwrites.
 */
package com.sdk.commplatform.dynamic.java.http;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;

import org.kxml2.io.KXmlParser;
import org.tantalum.Task;
import org.tantalum.net.HttpGetter;
import org.tantalum.net.HttpObject;
import org.tantalum.net.HttpTask;
import org.tantalum.util.LOR;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractHttpAdapter {

    /**
     * Set by sendRequest and zeroed once handleHttpGetterOut reports a missing body, so that path
     * reports at most once per request; parseRespXml times its reports with its own clock.
     */
    long requestStartTime;
    /**
     * Set in handleHttpGetterOut from the request path and read by parseRespXml when it reports;
     * each request overwrites it.
     */
    private String currentInterfaceName;

    public static final int RESULTCODE_9991 = 9991;
    public static final int RESULTCODE_9992 = 9992;
    public static final int RESULTCODE_9993 = 9993;
    public static final int RESULTCODE_9994 = 9994;
    public static final int RESULTCODE_9995 = 9995;
    public static final int RESULTCODE_9996 = 9996;
    public static final int RESULTCODE_9997 = 9997;
    public static final int RESULTCODE_9998 = 9998;
    public static final int RESULTCODE_9999 = 9999;
    public static final int RESULTCODE_20001 = 20001;
    public static final int RESULTCODE_20002 = 20002;
    public static final int RESULTCODE_20101 = 20101;
    public static final int RESULTCODE_20102 = 20102;
    public static final int RESULTCODE_20301 = 20301;
    public static final int RESULTCODE_20501 = 20501;
    public static final int RESULTCODE_20502 = 20502;
    public static final int RESULTCODE_20503 = 20503;
    public static final int RESULTCODE_20504 = 20504;
    public static final int RESULTCODE_20505 = 20505;
    public static final int RESULTCODE_20601 = 20601;
    public static final int RESULTCODE_20602 = 20602;
    public static final int RESULTCODE_20603 = 20603;
    public static final int RESULTCODE_20701 = 20701;
    public static final int RESULTCODE_20801 = 20801;
    /**
     * Used when a reply cannot be read. It is also parseRespXml's starting resultCode, so a reply
     * with no operResultCode counts as this code.
     */
    public static final int RESULTCODE_PARSE_RESP_XML_ERROR = -1;
    public static final int RESULTCODE_0 = 0;
    public static final int RESULTCODE_9916 = 9916;
    private static final String TAG = "AbstractHttpAdapter";


    /**
     * True for 9991 to 9999, 20001, 20002, 20101, 20102, 20301, 20501 to 20503, 20601 to 20603,
     * 20701 and 20801; false for everything else, including 0, -1, 9916, 20504 and 20505. For
     * example 20502 gives true and 20504 gives false. parseRespXml offers only these codes to
     * onCommonInterfaceError first.
     */
    public static boolean isCommonError(int resultCode) {
        boolean flag = false;
        switch (resultCode) {
            case RESULTCODE_20101: {
                flag = true;
                break;
            }
            case RESULTCODE_20102: {
                flag = true;
                break;
            }
            case RESULTCODE_20301: {

                flag = true;
                break;
            }
            case RESULTCODE_20501: {

                flag = true;
                break;
            }
            case RESULTCODE_20502: {

                flag = true;
                break;
            }
            case RESULTCODE_20503: {

                flag = true;
                break;
            }
            case RESULTCODE_20601: {

                flag = true;
                break;
            }
            case RESULTCODE_20602: {

                flag = true;
                break;
            }
            case RESULTCODE_20603: {

                flag = true;
                break;
            }
            case RESULTCODE_20701: {

                flag = true;
                break;
            }
            case RESULTCODE_20801: {

                flag = true;
                break;
            }
            case RESULTCODE_20001: {

                flag = true;
                break;
            }
            case RESULTCODE_20002: {

                flag = true;
                break;
            }
            case RESULTCODE_9991: {

                flag = true;
                break;
            }
            case RESULTCODE_9992: {

                flag = true;
                break;
            }
            case RESULTCODE_9993: {

                flag = true;
                break;
            }
            case RESULTCODE_9994: {

                flag = true;
                break;
            }
            case RESULTCODE_9995: {

                flag = true;
                break;
            }
            case RESULTCODE_9996: {

                flag = true;
                break;
            }
            case RESULTCODE_9997: {

                flag = true;
                break;
            }
            case RESULTCODE_9998: {

                flag = true;
                break;
            }
            case RESULTCODE_9999: {

                flag = true;
                break;
            }
            default: {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Protected so that a subclass can widen what counts as success; parseRespXml treats every
     * other code as an interface error.
     */
    protected boolean isSuccessResultCode(int resultCode) {
        return resultCode == RESULTCODE_0;
    }

    /**
     * The random seed is made once: if the stored value is empty, 48 SecureRandom bytes are
     * encoded with AES.bytesToHex and saved. Later calls then pass the same seed with the project
     * ID to JniUtilsWrapper.getIdentify.
     */
    public static String regenerateDeviceId() {
        Context context = Commplatform.getmContext();
        String uuidImei = SDKSharePreference.getUuidImei(context);
        if (uuidImei.equals("")) {
            uuidImei = AES.bytesToHex(generateRandomBytes());
            SDKSharePreference.setUuidImei(context, uuidImei);
        }
        String devId = JniUtilsWrapper.getIdentify(context, SDKConfig.getInstance().getProjectID(), uuidImei);
        Logger.d(TAG, "regen dev id");
        return devId;
    }

    private static byte[] generateRandomBytes() {
        byte[] randomBytes = new byte[48];
        new SecureRandom().nextBytes(randomBytes);
        return randomBytes;
    }

    /**
     * Uses a connect timeout of 15000.
     */
    protected HttpGetter newHttpGetter(
            final String baseUrl,
            final String path,
            final String query,
            final byte[] requestByte) {
        return newHttpGetter(baseUrl, path, query, requestByte, 15000);
    }

    /**
     * A null or blank query leaves the URL as baseUrl + path; otherwise "?" and the query are
     * appended, so path "/x" with query "a=1" gives baseUrl + "/x?a=1".
     */
    protected HttpGetter newHttpGetter(
            final String baseUrl,
            final String path,
            final String query,
            final byte[] requestByte,
            final int connectTimeout) {
        HttpGetter httpGetter;
        if (query == null || query.trim().length() == 0) {
            httpGetter = HttpTask.getHttpTask(
                    7,
                    baseUrl +
                            path,
                    connectTimeout,
                    requestByte,
                    null,
                    null);
        } else {
            httpGetter = HttpTask.getHttpTask(
                    7,
                    baseUrl +
                            path +
                            "?" +
                            query,
                    connectTimeout,
                    requestByte,
                    null,
                    null);
        }
        httpGetter.setRequestProperty("Content-Type", "text/xml");
        httpGetter.setRequestProperty("Accept", "*/*");
        httpGetter.setRequestProperty("Langue", HttpHeadConfig.getLangue());
        httpGetter.setRequestProperty("deviceID", HttpHeadConfig.getDeviceID());

        // The security header is computed over path and query without baseUrl and uses the same
        // timestamp string sent in the timestamp header, so both must come from this one
        // getUTCTimestamp call.
        String pathAndQuery;
        if (query == null || query.trim().length() == 0) {
            pathAndQuery = path;
        } else {
            pathAndQuery = path + "?" + query;
        }
        String timestamp = HttpHeadConfig.getUTCTimestamp();
        String security = HttpHeadConfig.getSecurity(pathAndQuery, timestamp);

        httpGetter.setRequestProperty("security", security);
        httpGetter.setRequestProperty("timestamp", timestamp);
        httpGetter.setRequestProperty("userType", HttpHeadConfig.getUserType());
        httpGetter.setRequestProperty("x-hw-ua", HttpHeadConfig.getX_hw_ua());
        httpGetter.setRequestProperty("x-hw-user-id", HttpHeadConfig.getX_hw_user_id());
        String devIdentifier = HttpHeadConfig.getX_hw_dev_identifier();
        // An empty device identifier is regenerated and stored in HttpHeadConfig, so later
        // requests reuse it instead of deriving it again.
        if (TextUtils.isEmpty(devIdentifier)) {
            devIdentifier = regenerateDeviceId();
            HttpHeadConfig.setX_hw_dev_identifier(devIdentifier);
        }
        httpGetter.setRequestProperty("x-hw-dev-identifier", devIdentifier);
        httpGetter.setRequestProperty("x-hw-project", HttpHeadConfig.getX_hw_project());
        httpGetter.setRequestProperty("x-hw-subproject", HttpHeadConfig.getX_hw_subproject());
        httpGetter.setRequestProperty("x-hw-resolution", HttpHeadConfig.getX_hw_resolution());
        httpGetter.setRequestProperty("Accept-Encoding", "gzip");
        httpGetter.setRequestProperty("x-hw-chnl", HttpHeadConfig.getChannel());

        httpGetter.setRequestProperty("x-hw-protocol-version", HttpHeadConfig.getX_hw_protocol_version());
        httpGetter.setRequestProperty("x-hw-trace", HttpHeadConfig.getX_hw_trace());
        httpGetter.setRequestProperty("x-hw-mnc-mcc", HttpHeadConfig.getX_hw_mnc_mcc());
        httpGetter.setRequestProperty("x-hw-country", HttpHeadConfig.getX_hw_country());
        httpGetter.setRequestProperty("x-authToken", HttpHeadConfig.getX_authToken());
        httpGetter.setRequestProperty("x-hw-appId", HttpHeadConfig.getX_hw_appId());
        return httpGetter;
    }


    /**
     * Receives the raw body bytes of a 200 or 206 reply with the request's tag, interface name
     * (the request path) and parameter map.
     */
    protected abstract void parseInterfaceRespXml(Object requestTag, String interfaceName,
                                                  Map reqParamMap, byte[] xmlData, IRequestCallBack callBack);


    /**
     * Anything other than an HttpObject is ignored and no callback runs. 200 and 206 go on to
     * parsing; any other status, such as 404, reaches onHttpError with that status.
     */
    protected void handleHttpGetterOut(Object requestTag, String interfaceName, Map reqParamMap,
                                       Object streamObj, IRequestCallBack callBack) {
        if (streamObj instanceof HttpObject) {
            HttpObject httpObject = (HttpObject) streamObj;
            Logger.d(TAG, "handleHttpGetterOut:" + httpObject.httpResultCode);
            this.currentInterfaceName = interfaceName;
            switch (httpObject.httpResultCode) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_PARTIAL: {
                    Object out = httpObject.out;
                    // A missing or non-LOR body counts as a parse error: it is reported with -1
                    // and the elapsed time, and requestStartTime is zeroed so it is not reported
                    // twice.
                    if (out == null || !(out instanceof LOR)) {
                        Logger.d(TAG, "handleHttpGetterOut httpObj out cannot be null");
                        if (callBack != null) {
                            if (this.requestStartTime > 0) {
                                long cost = System.currentTimeMillis() - this.requestStartTime;
                                DataReportUtils.submitInterfaceEvent("backendAPI", interfaceName,
                                        String.valueOf(RESULTCODE_PARSE_RESP_XML_ERROR), cost);
                                this.requestStartTime = 0;
                            }
                            callBack.onCommonInterfaceError(requestTag, RESULTCODE_PARSE_RESP_XML_ERROR, null);
                        }
                        return;
                    }
                    LOR body = (LOR) out;
                    parseInterfaceRespXml(requestTag, interfaceName, reqParamMap, body.getBytes(), callBack);
                    return;
                }
                default: {
                    if (callBack != null) {
                        callBack.onHttpError(requestTag, httpObject.httpResultCode);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Walks the pull events once. The text of operResultCode becomes resultCode and goes to
     * onGetResultCode; every other start tag goes to onStartTag and every end tag to onEndTag, so
     * the callback collects the payload. A non-numeric operResultCode throws
     * NumberFormatException, which none of the catch blocks handle.
     */
    protected void parseRespXml(final Object requestTag, final byte[] xmlData, final IParseRespXmlCallBack callBack) {
        Logger.d(TAG, "parseRespXml begin");
        long parseStartTime = System.currentTimeMillis();
        boolean parseError = true;
        boolean sawStartTag = false;
        KXmlParser kXmlParser = new KXmlParser();
        ByteArrayInputStream bais = new ByteArrayInputStream(xmlData);
        try {
            kXmlParser.setInput(bais, "UTF-8");
            kXmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            int eventType = kXmlParser.getEventType();
            // Starts at -1: a reply with tags but no operResultCode, such as <a><b/></a>, ends as
            // an interface error with code -1, because -1 is neither success nor a common error.
            int resultCode = RESULTCODE_PARSE_RESP_XML_ERROR;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        sawStartTag = true;
                        String tagName = kXmlParser.getName();
                        if ("operResultCode".equals(tagName)) {
                            resultCode = Integer.parseInt(kXmlParser.nextText());
                            callBack.onGetResultCode(resultCode);
                            Logger.d(TAG, "operResultCode:" + resultCode);
                        } else {
                            callBack.onStartTag(kXmlParser, tagName);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        callBack.onEndTag(kXmlParser, kXmlParser.getName());
                        break;
                    }
                }
                eventType = kXmlParser.next();
            }
            // A reply without any tag is left to the parse error below, so it is reported once.
            if (sawStartTag && !isSuccessResultCode(resultCode)) {
                if (parseStartTime > 0) {
                    long cost = System.currentTimeMillis() - parseStartTime;
                    DataReportUtils.submitInterfaceEvent("backendAPI", this.currentInterfaceName,
                            String.valueOf(resultCode), cost);
                    parseStartTime = 0;
                }

                // A common error goes to onCommonInterfaceError first, and onInterfaceError
                // follows only if that returns false, so every failing code reaches at least one
                // of the two.
                boolean handled = false;
                if (isCommonError(resultCode)) {
                    handled = callBack.onCommonInterfaceError(requestTag, resultCode, null);
                }
                Logger.d(TAG, "parseRespXml handled:" + handled);

                if (!handled) {
                    callBack.onInterfaceError(requestTag, kXmlParser, resultCode, null);
                }

            } else if (sawStartTag) {
                // Only a reply with tags and a success code clears parseError, which selects the
                // success report below.
                parseError = false;
            }
            Logger.d(TAG, "pull parse cost:" + (System.currentTimeMillis() - parseStartTime));
        } catch (XmlPullParserException e) {
            Logger.e(TAG, "pullParse" + e.getMessage());
            parseError = true;
            if (parseStartTime > 0) {
                long cost = System.currentTimeMillis() - parseStartTime;
                DataReportUtils.submitInterfaceEvent("backendAPI", this.currentInterfaceName,
                        String.valueOf(RESULTCODE_PARSE_RESP_XML_ERROR), cost);
                parseStartTime = 0;
            }
            callBack.onParseXmlError();
            return;
        } catch (IOException e) {
            Logger.e(TAG, "pullParse" + e.getMessage());
            parseError = true;
            if (parseStartTime > 0) {
                long cost = System.currentTimeMillis() - parseStartTime;
                DataReportUtils.submitInterfaceEvent("backendAPI", this.currentInterfaceName,
                        String.valueOf(RESULTCODE_PARSE_RESP_XML_ERROR), cost);
                parseStartTime = 0;
            }
            callBack.onParseXmlError();
            return;
        }
        // A reply with no start tag at all, such as an empty body, ends here with one parse error
        // report.
        if (parseError && !sawStartTag) {
            if (parseStartTime > 0) {
                long cost = System.currentTimeMillis() - parseStartTime;
                DataReportUtils.submitInterfaceEvent("backendAPI", this.currentInterfaceName,
                        String.valueOf(RESULTCODE_PARSE_RESP_XML_ERROR), cost);
                parseStartTime = 0;
            }
            callBack.onParseXmlError();
        }
        // Success is reported with result "0", then onInterfaceSuccess is called with the request
        // tag.
        if (!parseError) {
            if (parseStartTime > 0) {
                long cost = System.currentTimeMillis() - parseStartTime;
                DataReportUtils.submitInterfaceEvent("backendAPI", this.currentInterfaceName, "0", cost);
            }
            callBack.onInterfaceSuccess(requestTag);
        }
        Logger.d(TAG, "parseRespXml end");
    }

    /**
     * Same as the full form with a null request body.
     */
    protected Task sendRequest(
            final Object requestTag,
            final String baseUrl,
            final String path,
            final String query,
            final Map reqParamMap,
            final IRequestCallBack callBack) {
        return sendRequest(requestTag, baseUrl, path, query, null, reqParamMap, callBack);
    }

    /**
     * Null request body and null parameter map.
     */
    protected Task sendRequest(
            final Object requestTag,
            final String baseUrl,
            final String path,
            final String query,
            final IRequestCallBack callBack) {
        return sendRequest(requestTag, baseUrl, path, query, null, null, callBack);
    }


    /**
     * Like the overload below but with a connect timeout the caller chooses.
     */
    protected Task sendRequest(final Object requestTag,
                               final String baseUrl,
                               final String path,
                               final String query,
                               final byte[] requestByte, final Map reqParamMap,
                               final int connectTimeout,
                               final IRequestCallBack callBack) {
        Logger.d(TAG, "sendRequest");
        Logger.d(TAG, "AbstractHttpAdapter Thread id = " + Thread.currentThread().getName());

        // Taken before the getter is built, so a reported cost includes building the headers.
        this.requestStartTime = System.currentTimeMillis();
        HttpGetter httpGetter = newHttpGetter(baseUrl, path, query, requestByte, connectTimeout);
        // The chained HttpGetterOutTask receives the getter's result with path as the interface
        // name; the Task returned is the forked chain.
        return httpGetter.chain(new HttpGetterOutTask(this, requestTag, path, reqParamMap, callBack)).fork();
    }


    /**
     * Uses newHttpGetter's default connect timeout.
     */
    protected Task sendRequest(final Object requestTag,
                               final String baseUrl,
                               final String path,
                               final String query,
                               final byte[] requestByte, final Map reqParamMap,
                               final IRequestCallBack callBack) {
        Logger.d(TAG, "sendRequest");
        Logger.d(TAG, "AbstractHttpAdapter Thread id = " + Thread.currentThread().getName());

        this.requestStartTime = System.currentTimeMillis();
        HttpGetter httpGetter = newHttpGetter(baseUrl, path, query, requestByte);
        return httpGetter.chain(new HttpGetterOutTask(this, requestTag, path, reqParamMap, callBack)).fork();
    }

    /**
     * Sends one action to the portal, as VipHttpAdapter does: this adapter is the request tag, so
     * the reply comes back through parseInterfaceRespXml.
     */
    protected Task send(String path, String query, byte[] body, IRequestCallBack callBack) {
        return sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), path, query, body, null, callBack);
    }

    /** A request's query from names and values in turn; each value URL-encoded, null as empty. */
    protected static String query(String... namesAndValues) {
        StringBuilder query = new StringBuilder();
        try {
            // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException
            // on the last name. Names are not encoded; for example ("a", "x y", "b", null) gives
            // "a=x+y&b=".
            for (int i = 0; i < namesAndValues.length; i += 2) {
                String value = namesAndValues[i + 1];
                query.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /** Appends the element of a request body, its text escaped; a null value gives no element. */
    protected static void element(StringBuilder xml, String name, Object value) {
        // The element name is not escaped; for example name "n" with value "a<b" appends
        // "<n>a&lt;b</n>", and a number is written through String.valueOf.
        if (value != null) {
            xml.append('<').append(name).append('>').append(TextUtils.htmlEncode(String.valueOf(value)))
                    .append("</").append(name).append('>');
        }
    }

    /**
     * The task that sendRequest chains after the HTTP getter: it hands the getter's result to the
     * adapter.
     */
    private static class HttpGetterOutTask extends Task {
        private final AbstractHttpAdapter adapter;
        private final Object requestTag;
        private final String path;
        private final Map reqParamMap;
        private final IRequestCallBack callBack;

        HttpGetterOutTask(AbstractHttpAdapter adapter, Object requestTag, String path, Map reqParamMap,
                IRequestCallBack callBack) {
            this.adapter = adapter;
            this.requestTag = requestTag;
            this.path = path;
            this.reqParamMap = reqParamMap;
            this.callBack = callBack;
        }

        @Override
        protected Object exec(Object in) {
            adapter.handleHttpGetterOut(requestTag, path, reqParamMap, in, callBack);
            return in;
        }
    }
}
