package com.sdk.commplatform.dynamic.android.tools;

import java.nio.charset.StandardCharsets;

/**
 * The 16-byte key of the settings that SDKSharePreference stores encrypted.
 */
public class AESKEY {
    /**
     * Must stay 16 ASCII characters; changing it leaves stored settings undecryptable.
     */
    private static final String KEY1 = "GameSdkSettings1";

    public static byte[] getKey1() {
        return KEY1.getBytes(StandardCharsets.US_ASCII);
    }
}
