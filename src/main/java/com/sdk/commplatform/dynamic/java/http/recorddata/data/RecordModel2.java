package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One web page operation that RecordDataUtil keeps.
 */
public class RecordModel2 {
    public String webviewName;
    public String operationName;
    /**
     * Null fields are left out when sent, and text is XML-escaped, e.g. "&" becomes "&amp;".
     */
    public String operationPeriod;
    public String operationResult;
}
