package com.sdk.commplatform.framework.util;

import android.content.Context;

import java.io.File;

/**
 * Where the static shell keeps the downloaded SDK package.
 */
public class SdkUtils {
    public static File getDownloadSdkFile(Context context, String name) {
        // getDir creates the private directory if it is missing; the file itself is not created.
        return new File(context.getDir("gamesdk", Context.MODE_PRIVATE), name);
    }
}
