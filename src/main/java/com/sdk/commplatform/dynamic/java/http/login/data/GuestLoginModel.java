package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * What the third-party login (loginEx) sends: the account type and the third party's id and token.
 */
public class GuestLoginModel {
    /**
     * accountType selects the third party; thirdId and accessToken belong to that party.
     */
    public String accountType;
    public String thirdId;
    public String accessToken;
}
