package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device identifier and file checks; in the product these sit in its own native library,
 * which is not here, so they are written in Java.
 */
public class JniUtilsWrapper {
    private static final String AUTH_TOKEN_FILE = "authtoken";

    /**
     * SHA-256 is a required algorithm on every Java platform, so the exception is not expected and
     * is rethrown unchecked.
     */
    static String sha256Hex(byte[] data) {
        try {
            return AES.bytesToHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device identifier: hex SHA-256 of the project id and the device's uuid. */
    public static String getIdentify(Context context, String projectId, String uuid) {
        // No separator: "ab" + "c" and "a" + "bc" give the same identifier; a null part is hashed
        // as the text "null".
        return sha256Hex((projectId + uuid).getBytes(StandardCharsets.UTF_8));
    }

    /** The app file's and the SDK package's SHA-256 that the last init reply gave. */
    private static String appFileHash;
    /**
     * Both stay null until the init reply sets them, and every check against a null hash is false.
     */
    private static String sdkFileHash;

    /** Called with the init reply: its AppFile and SdkFile hashes. */
    public static void setAppFileHash(String hash) {
        appFileHash = hash;
    }

    public static void setSdkFileHash(String hash) {
        sdkFileHash = hash;
    }

    private static boolean hasHash(String path, String hash) {
        try {
            // The whole file is read and hashed; a missing or unreadable file is false. Case is
            // ignored, so either hex case in the reply matches.
            return hash != null && hash.equalsIgnoreCase(sha256Hex(APKUtil.readFile(new File(path))));
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether the file's SHA-256 is the app file's hash that the last init reply gave. */
    public static boolean isSameHash(String path) {
        return hasHash(path, appFileHash);
    }

    /** The same check, made on an APK kept from an earlier download, before a new one starts. */
    public static boolean isSameHashBefore(String path) {
        return isSameHash(path);
    }

    /** Whether the file's SHA-256 is the SDK package's hash that the last init reply gave. */
    public static boolean isSameSdkHash(String path) {
        return hasHash(path, sdkFileHash);
    }

    /** Keeps the init reply's auth token in the folder (PlatformTools.getJniDbDir). */
    public static void saveAuthToken(String dir, String token) {
        try {
            // Files.write creates or replaces the file; a null token is kept as empty, so
            // getAuthToken then gives "" rather than null.
            Files.write(new File(dir, AUTH_TOKEN_FILE).toPath(),
                    (token == null ? "" : token).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e("JniUtilsWrapper", "auth token not saved: " + e.getMessage());
        }
    }

    /** The auth token kept in the folder, or null. */
    public static String getAuthToken(String dir) {
        try {
            // null only when the file is missing or can't be read.
            return new String(Files.readAllBytes(new File(dir, AUTH_TOKEN_FILE).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
