/*
 * Installs a downloaded APK through a PackageInstaller session, but only when the app holds
 * INSTALL_PACKAGES. It copies the file into a new session, fsyncs it, and commits with a broadcast
 * PendingIntent that carries the outcome. True means only that the session was committed, because
 * the install result arrives later as that broadcast. False sends the caller to the system install
 * screen.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs an APK without the system prompt, through a PackageInstaller session, where the app
 * holds INSTALL_PACKAGES; otherwise it returns false and the caller shows the install screen.
 */
public class InnerInstall {
    private static final String TAG = "InnerInstall";

    public static boolean innerInstall(Context context, String apkPath) {
        // Without the permission it returns before any session is created.
        if (context.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES")
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        try {
            int sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(apkPath);
                     OutputStream out = session.openWrite("update.apk", 0, -1)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // fsync runs before the stream closes and before commit, so the written bytes
                    // are on disk when the installer reads them.
                    session.fsync(out);
                }
                // setPackage limits the result broadcast to this app, and sessionId as the request
                // code keeps the PendingIntents of different sessions apart.
                Intent result = new Intent("com.sdk.commplatform.dynamic.INSTALL_RESULT").setPackage(context.getPackageName());
                session.commit(PendingIntent.getBroadcast(context, sessionId, result, PendingIntent.FLAG_IMMUTABLE)
                        .getIntentSender());
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "innerInstall failed", e);
            return false;
        }
    }
}
