package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What the account login sends.
 */
public class ClientLoginModel {
    public String account;
    /**
     * This class has no toString override, so logging it prints neither account nor password.
     */
    public String password;
}
