package com.sdk.commplatform.dynamic;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

import org.robolectric.RuntimeEnvironment;

import portal.PortalStandIn;

/**
 * Test support: the portal stand-in, started once, and the SDK pointed at it (debug run mode).
 */
public final class Portal {
    private static PortalStandIn portal;
    private static java.nio.file.Path externalStorage;

    private Portal() {
    }

    /**
     * Synchronized because every caller shares the static fields.
     */
    public static synchronized PortalStandIn start() throws Exception {
        // One external storage folder for the whole run, as on a device: code that keeps its path in
        // a static (DownloadService) then agrees with code that asks for it again.
        if (externalStorage == null) {
            // Created once per JVM and reused by every test. It is not deleted here.
            externalStorage = java.nio.file.Files.createTempDirectory("external");
        }
        // Set on every call, not only the first, so each test points at the same folder.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        Context context = RuntimeEnvironment.getApplication();
        Commplatform.appContext = context;
        // The run mode must be stored before the SDKConfig instance is cleared, so the next read
        // picks up debug mode.
        SDKSharePreference.setRunMode(context, SDKSharePreference.DEBUG);
        SDKSharePreference.setAppKey(context, "test-app-key");
        // SDKConfig reads its file once; read it again in this test's run mode.
        java.lang.reflect.Field instance = SDKConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (portal == null) {
            // The portal starts once per JVM. clear() then drops replies and requests left over
            // from earlier tests.
            portal = PortalStandIn.start();
        }
        portal.clear();
        return portal;
    }
}
