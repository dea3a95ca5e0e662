/*
 * Reads the old file and the patch file whole into memory, lets jbsdiff's Patch.patch build the
 * new file in a byte buffer, then writes the buffer to newPath.
 */
package com.sdk.commplatform.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * bspatch, handed on to jbsdiff: newPath is oldPath with the bsdiff patch at patchPath applied.
 */
public class PatchUtils {
    /**
     * newPath is opened only after the patch has been applied, so when Patch.patch throws, nothing
     * is created or truncated at newPath; on success an existing file there is overwritten.
     */
    public static void patch(String oldPath, String newPath, String patchPath) throws Exception {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        Patch.patch(read(oldPath), read(patchPath), result);
        try (FileOutputStream out = new FileOutputStream(newPath)) {
            result.writeTo(out);
        }
    }

    private static byte[] read(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from the file's length, and readFully either fills it or throws
        // EOFException if the file ends sooner.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }
}
