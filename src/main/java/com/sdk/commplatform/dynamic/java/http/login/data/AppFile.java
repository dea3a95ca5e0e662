package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The app update that the init reply names: the whole APK's address, the patch's address, the new
 * APK's SHA-256, its size and version, and whether the update is mandatory.
 */
public class AppFile {
    public String url;
    public String patchURL;
    public String hash;
    /**
     * size and version stay as the reply's strings; parse them before comparing versions or doing
     * arithmetic on sizes.
     */
    public String size;
    public String version;
    public int updateType;

    @Override
    public String toString() {
        return "AppFile [url=" + url + ", patchURL=" + patchURL + ", hash=" + hash + ", size=" + size
                + ", version=" + version + ", updateType=" + updateType + "]";
    }
}
