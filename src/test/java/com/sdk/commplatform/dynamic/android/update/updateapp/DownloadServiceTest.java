/*
 * Tests DownloadService under Robolectric against a local HTTP server that each test scripts per
 * path with portal.reply(). Each test sets the reply and the expected SHA-256 through
 * JniUtilsWrapper.setAppFileHash before startDownload, because the download begins in that call.
 * It then polls the main looper until an install intent or a recorded message code shows the
 * outcome. Recorder captures every message code the service sends, and can hold the sending thread
 * at the first progress message so that stopDownload is called mid-transfer.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.commplatform.dynamic.Portal;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import portal.PortalStandIn;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final String WHOLE = "/download/game.apk";
    private static final String PATCH = "/download/game.patch";
    private PortalStandIn portal;
    private Activity activity;
    /**
     * Shared by every service the tests build, so codes from both services in one test accumulate
     * in one list.
     */
    private final Recorder handler = new Recorder();

    /** The messages DownloadService sends; the first progress message may be held. */
    static class Recorder extends Handler {
        /**
         * The sending thread writes this list while the test thread reads it inside waitFor.
         */
        final List<Integer> what = new CopyOnWriteArrayList<>();
        /**
         * Null unless a test sets it, so by default no message is held; a count of 1 holds only
         * the first progress message.
         */
        CountDownLatch progressSeen;
        /**
         * The test counts this down once stopDownload has been called, letting the held sender
         * continue.
         */
        final CountDownLatch resume = new CountDownLatch(1);

        Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            what.add(msg.what);
            // The getCount check releases later progress messages at once; only the first one
            // blocks.
            if (msg.what == DownloadService.DOWNLOAD_PROCESS && progressSeen != null && progressSeen.getCount() > 0) {
                progressSeen.countDown();
                try {
                    resume.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // The message is still queued, so the main looper delivers it to the handler as usual.
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server must be started before the service requests anything from it.
        portal = Portal.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    /**
     * The whole flag chooses between fetching the full APK and fetching a patch; both URLs point
     * at the same server.
     */
    private DownloadService start(boolean whole) {
        String address = ServerUrl.getPortalONEHttpAddr();
        DownloadService service = new DownloadService(address + WHOLE, address + PATCH, 0, activity, handler, whole);
        // A leftover file would let the service skip the download, since a checked APK already on
        // disk is installed directly.
        new File(service.newApkPath).delete();
        service.startDownload();
        return service;
    }

    /**
     * Builds a minimal zip with one classes.dex entry; the comment argument lets two files differ
     * only in their zip comment.
     */
    private static byte[] apk(String content, String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setComment(comment);
            ZipEntry entry = new ZipEntry("classes.dex");
            // Without a fixed time, apk("v2", null) built twice could differ, and the hash taken
            // from one build would not match the other.
            entry.setTime(0L); // the same bytes for the same content, whenever it is built
            zip.putNextEntry(entry);
            zip.write(content.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    private static String sha256(byte[] bytes) throws Exception {
        return AES.bytesToHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of about 10 ms gives roughly a 10-second limit; each round runs the
        // messages and activity starts queued on the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Intent awaitInstallScreen() throws InterruptedException {
        // Peeking leaves the intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", intent.getAction());
        return intent;
    }

    @Test
    public void wholeApkIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        byte[] apk = apk("v2", null);
        portal.reply(WHOLE, 200, apk);
        JniUtilsWrapper.setAppFileHash(sha256(apk));
        DownloadService service = start(true);
        Intent intent = awaitInstallScreen();
        // The Uri path is the file's absolute path appended to the provider authority.
        assertEquals("content://com.sdk.commplatform.dynamic.fileProvider" + service.newApkPath, intent.getData().toString());
        assertTrue(service.newApkPath, service.newApkPath.startsWith(activity.getFilesDir().getPath() + "/"));
        assertArrayEquals(apk, Files.readAllBytes(new File(service.newApkPath).toPath()));
        assertTrue(handler.what.contains(DownloadService.DOWNLOAD_PROCESS));
        assertTrue(handler.what.contains(DownloadService.DOWNLOAD_COMPLETE));
    }

    @Test
    public void patchIsAppliedToACopyOfTheInstalledApk() throws Exception {
        byte[] old = apk("v1", null);
        byte[] updated = apk("v2 with more", null);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // Builds a real bsdiff patch from old to updated, which the service must apply to
        // reproduce updated exactly.
        Diff.diff(old, updated, patch);
        File installed = File.createTempFile("installed", ".apk");
        Files.write(installed.toPath(), old);
        // Points the service at the file it copies and then patches.
        activity.getApplicationInfo().sourceDir = installed.getPath();
        portal.reply(PATCH, 200, patch.toByteArray());
        JniUtilsWrapper.setAppFileHash(sha256(updated));
        DownloadService service = start(false);
        awaitInstallScreen();
        assertArrayEquals(updated, Files.readAllBytes(new File(service.newApkPath).toPath()));
        // The working copy of the installed APK must be removed after patching.
        assertFalse(new File(service.oldCopyPath).exists());
        assertTrue(handler.what.contains(DownloadService.DOWNLOAD_PATCH_COMPLETE));
        // A successful patch must not fall back to the whole download.
        assertNull(portal.last(WHOLE));
    }

    @Test
    public void aBadHashOrPatchEndsInAnErrorAndDeletesTheFiles() throws Exception {
        portal.reply(WHOLE, 200, apk("v2", null));
        // Two hex characters can never equal a 64-character SHA-256 digest, so the check always
        // fails.
        JniUtilsWrapper.setAppFileHash("00");
        DownloadService whole = start(true);
        waitFor(() -> handler.what.contains(DownloadService.DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR)
                && !new File(whole.newApkPath).exists());

        // An empty installed file plus a text body makes patching fail, which is expected to be
        // reported with the same code as a hash mismatch.
        activity.getApplicationInfo().sourceDir = File.createTempFile("installed", ".apk").getPath();
        portal.reply(PATCH, 200, "not a patch");
        DownloadService patched = start(false);
        waitFor(() -> handler.what.contains(DownloadService.DOWNLOAD_PATCH_SUCCESS_HASH_ERROR));
        // Deletion is awaited separately because it may finish after the error message is sent.
        waitFor(() -> !new File(patched.newApkPath).exists() && !new File(patched.oldCopyPath).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedPatchDownloadIsTriedAgainWithTheWholeApk() throws Exception {
        byte[] apk = apk("v2", null);
        // A 404 on the patch makes the service request the whole APK instead.
        portal.reply(PATCH, 404, "gone");
        portal.reply(WHOLE, 200, apk);
        JniUtilsWrapper.setAppFileHash(sha256(apk));
        DownloadService service = start(false);
        awaitInstallScreen();
        assertNotNull(portal.last(PATCH));
        assertArrayEquals(apk, Files.readAllBytes(new File(service.newApkPath).toPath()));
        assertFalse(handler.what.contains(DownloadService.DOWNLOAD_PATCH_COMPLETE));
    }

    @Test
    public void aCheckedApkOnDiskIsInstalledWithoutDownloadAndInnerlyWhereAllowed() throws Exception {
        // With this permission the service installs through a PackageInstaller session instead of
        // starting the installer screen.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.INSTALL_PACKAGES");
        // The hash is taken without the zip comment, while the file on disk carries one, so the
        // check is expected to accept a file that differs only in its comment.
        JniUtilsWrapper.setAppFileHash(sha256(apk("v2", null)));
        DownloadService service = new DownloadService("unused", "unused", 0, activity, handler, true);
        // No download has run to create the folder.
        new File(service.newApkPath).getParentFile().mkdirs();
        Files.write(new File(service.newApkPath).toPath(), apk("v2", "channel=7"));
        service.startDownload();
        // Asserted without waiting, so the on-disk path must send its only message before
        // startDownload returns.
        assertEquals(List.of(DownloadService.DOWNLOAD_AND_INSTALL), handler.what);
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(portal.requests.isEmpty());
    }

    @Test
    public void stopDownloadStopsTheTaskAndDeletesTheFile() throws Exception {
        // 1 MiB of zeros keeps the transfer going long enough to stop it mid-way.
        portal.reply(WHOLE, 200, new byte[1 << 20]);
        handler.progressSeen = new CountDownLatch(1);
        DownloadService service = start(true);
        // The sending thread is now blocked inside Recorder, so the stop lands while the transfer
        // is running.
        assertTrue(handler.progressSeen.await(10, TimeUnit.SECONDS));
        service.stopDownload();
        handler.resume.countDown();
        waitFor(() -> !service.isDownloading);
        assertFalse(new File(service.newApkPath).exists());
        // A stopped task must not go on to hash checking.
        assertFalse(handler.what.contains(DownloadService.DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR));
    }
}
