package com.sdk.commplatform.dynamic.android.utils;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * The command info that a distributor may keep in an APK's zip comment, which the APK's hash
 * does not cover.
 */
public class APKUtil {
    private static final String TAG = "APKUtil";
    /** The end-of-central-directory record: its signature, and its length without the comment. */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_LENGTH = 22;

    /** The lines of the APK's zip comment; empty when it has none or is no zip. */
    public static List<String> readApk(File apk) {
        List<String> lines = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            // getComment is null when the zip has none; a file that is no zip throws and gives the
            // empty list.
            if (comment != null) {
                // Split on \n; trim also drops a trailing \r, and blank lines are skipped.
                for (String line : comment.split("\n")) {
                    if (line.trim().length() > 0) {
                        lines.add(line.trim());
                    }
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "readApk failed", e);
        }
        return lines;
    }

    /** Writes the APK without its zip comment to gameSDKUpdateTemp.apk beside it. */
    public static boolean deleteApkCommandInfo(File apk) {
        try {
            // The whole APK is held in memory.
            byte[] bytes = readFile(apk);
            // Backwards from the last place the 22-byte record can start, so the match nearest the
            // end wins; a file under 22 bytes skips the loop and returns false.
            for (int at = bytes.length - EOCD_LENGTH; at >= 0; at--) {
                // Bytes 20 and 21 of the record hold the comment's length, little-endian.
                int commentLength = (bytes[at + 20] & 0xff) | (bytes[at + 21] & 0xff) << 8;
                // The signature bytes can also occur in data or in the comment, so the record must
                // end the file with exactly its comment. Example: 1000 bytes with a 10-byte
                // comment match at 968, since 968 + 22 + 10 = 1000.
                if (readInt(bytes, at) == EOCD_SIGNATURE && at + EOCD_LENGTH + commentLength == bytes.length) {
                    // Zeroing the length makes the record declare no comment; only bytes up to the
                    // record's end are written.
                    bytes[at + 20] = 0;
                    bytes[at + 21] = 0;
                    // The input APK stays as it was; an earlier temp file is overwritten.
                    try (FileOutputStream out = new FileOutputStream(new File(apk.getParentFile(), "gameSDKUpdateTemp.apk"))) {
                        out.write(bytes, 0, at + EOCD_LENGTH);
                    }
                    return true;
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "deleteApkCommandInfo failed", e);
        }
        return false;
    }

    static byte[] readFile(File file) throws IOException {
        // Sized from length() beforehand; readFully throws EOFException if fewer bytes can be
        // read.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    private static int readInt(byte[] bytes, int at) {
        // Little-endian, the byte order zip uses for its numbers.
        return (bytes[at] & 0xff) | (bytes[at + 1] & 0xff) << 8 | (bytes[at + 2] & 0xff) << 16 | (bytes[at + 3] & 0xff) << 24;
    }
}
