package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * One pay code of the init reply's SMS code list.
 */
public class SmsCode {
    public String payCode;
    /**
     * money stays as the reply's string; parse it before doing any arithmetic.
     */
    public String money;
    public String smsContent;
    public String smsPort;

    @Override
    public String toString() {
        return "SmsCode [payCode=" + payCode + ", money=" + money + ", smsContent=" + smsContent
                + ", smsPort=" + smsPort + "]";
    }
}
