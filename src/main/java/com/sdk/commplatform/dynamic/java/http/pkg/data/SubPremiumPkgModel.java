package com.sdk.commplatform.dynamic.java.http.pkg.data;

/**
 * What a premium package subscription sends.
 */
public class SubPremiumPkgModel {
    public String token;
    public String sessionId;
    public String pkgId;
}
