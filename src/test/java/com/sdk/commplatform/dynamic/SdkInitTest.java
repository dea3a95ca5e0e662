/*
 * Drives Commplatform's init against the PortalStandIn endpoints under Robolectric. Each test
 * loads replies with portal.reply, calls init, then polls, since replies arrive on worker threads.
 * A success reply must lead to a request with the right header and query, stored tokens and ext
 * SDK data, follow-up recordData2 and refreshSession calls, and a started service. Other tests
 * cover refused permissions, error replies, app update prompts and an SDK package download kept
 * only on a hash match. The callback result is shared through code[0], and setUp resets the portal
 * and the force-update flag.
 */
package com.sdk.commplatform.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.huawei.edata.api.impl.StatSDK;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.framework.util.SdkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import portal.PortalStandIn;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private static final String INIT = "/tpf/i/init.action";
    /**
     * The reply has no closing initRsp tag, so tests can add appFile or sdkFile elements before
     * closing it.
     */
    private static final String OK = "<initRsp><operResultCode>0</operResultCode><authToken>auth-7</authToken>"
            + "<authTokenExpires>60</authTokenExpires><token>tok-7</token>"
            + "<extSDKInfo><providerId>100083</providerId><pid>p1</pid><appid>a1</appid><appSecret>s1</appSecret></extSDKInfo>";

    private PortalStandIn portal;
    private Activity activity;
    private Application app;
    /**
     * A one-slot array lets the init lambda store the callback result; null means the callback has
     * not run yet, so tests reset it before each init.
     */
    private final Integer[] code = new Integer[1];

    @Before
    public void setUp() throws Exception {
        portal = Portal.start();
        app = org.robolectric.RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The last test sets this flag to true, so each test starts from false.
        Commplatform.getInstance().isNeedForceUpdateDynamic = false;
    }

    private void grantPermissions() {
        // Without these grants, init shows a permission prompt first, as the refusal test relies
        // on.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void init() {
        AppInfo info = new AppInfo();
        info.setAppId("game-1");
        info.setAppKey("key-1");
        Commplatform.getInstance().init(activity, info, c -> code[0] = c);
        // Moves the main looper clock three seconds ahead, running tasks posted with delays up to
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Runs the main looper until the condition holds (the replies come on worker threads). */
    private void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 passes of 25 ms, about 5 seconds of wall time; each pass idles the main
        // looper so callbacks posted from worker threads can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void initSendsTheRequestStoresTheReplyAndEndsReady() throws Exception {
        grantPermissions();
        portal.reply(INIT, 200, OK + "</initRsp>");
        // A record is stored before init, and the test later waits for it to reach
        // recordData2.action.
        RecordDataUtil.reportData(app, "page", "op", "5", "0");
        init();
        until(() -> code[0] != null);
        assertEquals(0, (int) code[0]);
        PortalStandIn.Request request = portal.last(INIT);
        assertEquals("game-1", request.header("x-hw-appId"));
        // The query must begin with appId and then sdkVersion, in that order.
        assertTrue(request.query, request.query.startsWith("appId=game-1&sdkVersion=1.1.1.0"));
        assertEquals("edata-demo-key", StatSDK.last.appKey);
        assertEquals("tok-7", SDKSharePreference.getInitAutoLoginToken(app));
        // The authToken from the reply must be readable back through JniUtilsWrapper from the JNI
        // database folder.
        assertEquals("auth-7", JniUtilsWrapper.getAuthToken(
                com.sdk.commplatform.dynamic.android.config.PlatformTools.getJniDbDir(app)));
        // The first ext SDK row must carry the appid sent in extSDKInfo.
        assertEquals("a1", ExtSDKDataAdapter.query(app).get(0).appid);
        until(() -> portal.last("/tpf/i/recordData2.action") != null && portal.last("/tpf/i/refreshSession.action") != null);
        Intent preload = shadowOf(app).getNextStartedService();
        // The started service intent names its class in the extra.class string extra.
        assertEquals("com.sdk.commplatform.dynamic.android.service.WebViewLoadService", preload.getStringExtra("extra.class"));
        // A successful init clears the first-use flag.
        assertFalse(SDKSharePreference.getIsFirstUse(app));
    }

    @Test
    public void refusingThePermissionsOrAFailedRequestEndsNotReady() throws Exception {
        // No permissions were granted, so init shows the prompt whose negative button is pressed
        // below.
        init();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing ends with code 1 and, as the next check shows, with no init request sent.
        assertEquals(1, (int) code[0]);
        assertNull(portal.last(INIT));

        grantPermissions();
        code[0] = null;
        // A 200 reply with a nonzero operResultCode must still end with a nonzero code.
        portal.reply(INIT, 200, "<initRsp><operResultCode>20101</operResultCode></initRsp>");
        init();
        until(() -> code[0] != null);
        assertTrue(code[0] != 0);

        code[0] = null;
        // An HTTP 500 reply likewise ends with a nonzero code.
        portal.reply(INIT, 500, "down");
        init();
        until(() -> code[0] != null);
        assertTrue(code[0] != 0);
    }

    /**
     * Appends an appFile element with the given updateType, then waits until a showing dialog
     * contains the update OK button.
     */
    private Dialog updatePrompt(int updateType) throws Exception {
        portal.reply(INIT, 200, OK + "<appFile><url>http://127.0.0.1:18321/download/game.apk</url><size>2048</size>"
                + "<updateType>" + updateType + "</updateType></appFile></initRsp>");
        code[0] = null;
        init();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_okbtn) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anAppUpdateShowsThePromptWhoseButtonsEndInitOrDownload() throws Exception {
        grantPermissions();
        updatePrompt(0).findViewById(R.id.tv_update_cancelbtn).performClick();
        // With updateType 0, cancelling lets init finish with code 0.
        assertEquals(0, (int) code[0]);

        updatePrompt(1).findViewById(R.id.tv_update_cancelbtn).performClick();
        // With updateType 1, cancelling ends init with code 1.
        assertEquals(1, (int) code[0]);

        portal.reply("/download/game.apk", 200, "apk-bytes");
        updatePrompt(1).findViewById(R.id.tv_update_okbtn).performClick();
        until(() -> portal.last("/download/game.apk") != null);
        // Pressing OK starts the APK download and leaves the init callback uncalled.
        assertNull(code[0]);
    }

    private File sdkDownload(String sdkBody, String hash, int updateType) throws Exception {
        File sdk = SdkUtils.getDownloadSdkFile(app, "gamesdk.apk");
        // Any earlier package is deleted first, so exists() below reflects only this run.
        sdk.delete();
        portal.reply("/download/gamesdk.apk", 200, sdkBody);
        portal.reply(INIT, 200, OK + "<sdkFile><sdkVersion>1.1.2.0</sdkVersion><sdkUpdateType>" + updateType
                + "</sdkUpdateType><url>http://127.0.0.1:18321/download/gamesdk.apk</url><hash>" + hash
                + "</hash></sdkFile></initRsp>");
        code[0] = null;
        init();
        until(() -> code[0] != null && portal.last("/download/gamesdk.apk") != null);
        // After both the callback and the download request are seen, a 300 ms pause and an idle
        // let the work that follows on other threads finish before the file is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return sdk;
    }

    @Test
    public void aNewerSdkPackageIsDownloadedAndKeptOnlyWhenItsHashChecksOut() throws Exception {
        grantPermissions();
        String body = "sdk-package-v2";
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
        // The expected hash is the hex SHA-256 of the UTF-8 body, matching what the init reply
        // advertises.
        String hash = com.sdk.commplatform.dynamic.android.tools.AES.bytesToHex(digest.digest(body.getBytes(StandardCharsets.UTF_8)));

        assertTrue(sdkDownload(body, hash, 0).exists());
        // With a matching hash, gamesdk.apk is kept and the gamesdktmp.apk file is gone.
        assertFalse(SdkUtils.getDownloadSdkFile(app, "gamesdktmp.apk").exists());

        // A hash that does not match the digest leaves neither file behind.
        assertFalse(sdkDownload(body, "0bad", 0).exists());
        assertFalse(SdkUtils.getDownloadSdkFile(app, "gamesdktmp.apk").exists());

        // With sdkUpdateType 1 and this flag set, the forced-upgrade preference must be stored and
        // a dialog with the restart button shown.
        Commplatform.getInstance().isNeedForceUpdateDynamic = true;
        sdkDownload(body, hash, 1);
        assertTrue(SDKSharePreference.getIsNeedDynamicForceUpgrade(app));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertNotNull(forced.findViewById(R.id.restart_btn));
        assertTrue(forced.isShowing());
    }
}
