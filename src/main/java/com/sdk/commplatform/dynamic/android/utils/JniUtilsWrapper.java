package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device identifier and file checks; in the product these sit in its own native library,
 * which is not here, so they are written in Java.
 */
public class JniUtilsWrapper {

    static String sha256Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device identifier: hex SHA-256 of the project id and the device's uuid. */
    public static String getIdentify(Context context, String projectId, String uuid) {
        return sha256Hex((projectId + uuid).getBytes(StandardCharsets.UTF_8));
    }

    /** The app file's SHA-256 that the last init reply gave (InitResultModel.appFile.hash). */
    private static String appFileHash;

    /** Called where the init reply is parsed, with that reply's AppFile hash. */
    public static void setAppFileHash(String hash) {
        appFileHash = hash;
    }

    /** Whether the file's SHA-256 is the app file's hash that the last init reply gave. */
    public static boolean isSameHash(String path) {
        try {
            return appFileHash != null && appFileHash.equalsIgnoreCase(sha256Hex(APKUtil.readFile(new File(path))));
        } catch (IOException e) {
            return false;
        }
    }

    /** The same check, made on an APK kept from an earlier download, before a new one starts. */
    public static boolean isSameHashBefore(String path) {
        return isSameHash(path);
    }
}
