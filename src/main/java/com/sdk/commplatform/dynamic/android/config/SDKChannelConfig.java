/*
 * Reads the channel settings from the raw resource cfgcactor on the first getInstance call and
 * keeps them for the process. load parses the properties text and trims each value. A missing key
 * or an unreadable resource leaves an empty string, or 0 for appType, so no getter ever returns
 * null.
 */
package com.sdk.commplatform.dynamic.android.config;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The channel's settings, read once from the raw resource cfgcactor (key=value lines).
 */
public class SDKChannelConfig {
    private static final String TAG = "SDKChannelConfig";
    private static SDKChannelConfig instance;

    public String eDataAppKey = "";
    private String providerList = "";
    private String featureList = "";
    private int appType;

    /**
     * Synchronized so two threads cannot both build and load an instance. A failed read is not
     * retried, because the instance is kept even when its values are empty.
     */
    public static synchronized SDKChannelConfig getInstance() {
        if (instance == null) {
            instance = new SDKChannelConfig();
            instance.load();
        }
        return instance;
    }

    private void load() {
        Properties properties = new Properties();
        // If Commplatform's context is null, the NullPointerException is caught like any other
        // failure, and every value stays at its default.
        try (InputStream in = Commplatform.getmContext().getResources().openRawResource(R.raw.cfgcactor)) {
            properties.load(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "cfgcactor not read: " + e);
        }
        eDataAppKey = properties.getProperty("eDataAppKey", "").trim();
        providerList = properties.getProperty("providerList", "").trim();
        featureList = properties.getProperty("featureList", "").trim();
        try {
            // For example, "appType= 7 " trims to 7, while a value such as "x" or a missing key
            // gives 0.
            appType = Integer.parseInt(properties.getProperty("appType", "0").trim());
        } catch (NumberFormatException e) {
            appType = 0;
        }
    }

    public String getProviderList() {
        return providerList;
    }

    public String getFeatureList() {
        return featureList;
    }

    public int getAppType() {
        return appType;
    }
}
