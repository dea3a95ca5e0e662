package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * A login reply: the player, the auth token and the session.
 */
public class LoginResultModel {
    public String userId;
    public String token;
    /**
     * refreshSession gives back only a new sessionId; userId and token are not part of its reply.
     */
    public String sessionId;
}
