package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The SDK package that the init reply names: version, update type (1 = forced), address and
 * SHA-256.
 */
public class SdkFile {
    public String sdkVersion;
    /**
     * An int, unlike AppFile's string fields; per the class note, 1 marks a forced update.
     */
    public int sdkUpdateType;
    public String url;
    public String hash;

    @Override
    public String toString() {
        return "SdkFile [sdkVersion=" + sdkVersion + ", sdkUpdateType=" + sdkUpdateType + ", url=" + url
                + ", hash=" + hash + "]";
    }
}
