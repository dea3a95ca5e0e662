package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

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
}
