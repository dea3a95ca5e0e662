package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What the auto login sends: the number and auto-login token the init reply gave.
 */
public class AutoLoginModel {
    /**
     * Both values come from the init reply, so fill this only after init succeeds.
     */
    public String msisdn;
    public String token;
}
