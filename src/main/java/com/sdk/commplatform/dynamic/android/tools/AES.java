/*
 * Encrypts strings to bytes and back with AES in ECB mode with PKCS5 padding. It also converts
 * bytes to lowercase hex and back, so encrypted settings can be kept as text. The key must be 16,
 * 24 or 32 bytes, or init throws InvalidKeyException; each checked failure is thrown to the
 * caller.
 */
package com.sdk.commplatform.dynamic.android.tools;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of the settings that SDKSharePreference stores encrypted, and their hex form.
 */
public class AES {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] aes128encrypt(String content, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Padding rounds the output up to whole 16-byte blocks: 3 UTF-8 bytes give 16 bytes of
        // output, and 16 bytes give 32.
        return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    public static String aes128decrypt(byte[] content, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // A wrong key or damaged data usually fails here with BadPaddingException rather than
        // returning wrong text.
        return new String(cipher.doFinal(content), StandardCharsets.UTF_8);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0..255, so it prints as two digits: -1
            // becomes "ff" and 10 becomes "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of characters is one byte read in base 16: "ff" gives 255, which the cast
            // turns into -1. A non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
