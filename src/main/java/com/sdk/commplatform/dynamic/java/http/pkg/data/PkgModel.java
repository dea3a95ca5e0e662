package com.sdk.commplatform.dynamic.java.http.pkg.data;

/**
 * One package of a package reply.
 */
public class PkgModel {
    public String pkgId;
    public String pkgName;
    public String price;
    public String expireTime;
}
