/*
 * Loads the SDK's build settings once per process from a raw properties resource. It picks
 * configdebug over config when the stored run mode equals SDKSharePreference.DEBUG. Each getter
 * returns the trimmed value of its key, or an empty string when the key is absent or the resource
 * could not be read.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's build settings (project id, portal addresses, static part's version), read from the raw
 * resource config, or configdebug in the debug run mode.
 */
public class SDKConfig {
    private static final String TAG = "SDKConfig";
    private static SDKConfig instance;

    private final Properties properties = new Properties();

    public static synchronized SDKConfig getInstance() {
        if (instance == null) {
            // The run mode is read only here, so a change made after the first call has no effect
            // until the process restarts.
            instance = new SDKConfig(Commplatform.getmContext());
        }
        return instance;
    }

    private SDKConfig(Context context) {
        boolean debug = SDKSharePreference.DEBUG.equals(SDKSharePreference.getRunMode(context));
        try (InputStream in = context.getResources().openRawResource(debug ? R.raw.configdebug : R.raw.config)) {
            // Only IOException is handled. A resource that is not found throws out of the
            // constructor, no instance is kept, and the next getInstance call tries again.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e(TAG, "config not read: " + e);
        }
    }

    private String get(String key) {
        // The empty default makes a missing key look the same as a key with a blank value.
        return properties.getProperty(key, "").trim();
    }

    public String getProjectID() {
        return get("projectID");
    }

    public String getPortalOneHttpAddr() {
        return get("portalOneHttpAddr");
    }

    public String getPortalOneHttpsAddr() {
        return get("portalOneHttpsAddr");
    }

    public String getSdkStaticVersion() {
        return get("sdkStaticVersion");
    }
}
