package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The SMS command of the init reply: where to send it and what.
 */
public class SmsCmdModel {
    /**
     * smsPort is where the message goes and smsContent is its body.
     */
    public String smsPort;
    public String smsContent;

    @Override
    public String toString() {
        return "SmsCmdModel [smsPort=" + smsPort + ", smsContent=" + smsContent + "]";
    }
}
