package com.sdk.commplatform.dynamic.java.http;

/**
 * The errors every portal request can end with; each action's callback adds its own results.
 */
public interface IRequestCallBack {
    void onHttpError(Object tag, int httpCode);

    /**
     * RespXmlParser sends every error result here, with a null msg for unparsable replies.
     */
    void onCommonInterfaceError(Object tag, int resultCode, String msg);
}
