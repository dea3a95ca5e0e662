package com.sdk.commplatform.dynamic.android;

import android.content.Context;

/**
 * The SDK's entry point for the game.
 */
public class Commplatform {
    public static Context appContext;

    public static Context getmContext() {
        return appContext;
    }
}
