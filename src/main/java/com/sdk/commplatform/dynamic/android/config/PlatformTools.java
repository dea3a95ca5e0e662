package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.widget.Toast;


/**
 * Small platform helpers of the SDK.
 */
public class PlatformTools {

    /**
     * A null context gives an empty name, which InitSuccessTask treats as no package.
     */
    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** The app's private folder for the files the device-identity code keeps. */
    public static String getJniDbDir(Context context) {
        // getDir creates the folder if it is missing.
        return context.getDir("gamesdk_jni", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
