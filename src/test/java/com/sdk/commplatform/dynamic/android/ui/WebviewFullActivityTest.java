/*
 * Opens WebviewFullActivity inside ProxyActivity, as the SDK does, against the portal from
 * Portal.start(). It drives the activity through its WebView, its buttons and keys, and the
 * WebViewCallbackInterface bridge object the page would call. Results show up in two places: the
 * OperationCallback set in setUp appends each call to outcomes, and pay reports arrive as
 * rptPayResult.action requests at the portal. setUp empties the record and operation tables and
 * resets the partner pay results, so rows and reports from an earlier test cannot change counts.
 * The tests also read RecordDataTableAdapter rows, StatSDK parameters and the check-pay service
 * the bridge starts.
 */
package com.sdk.commplatform.dynamic.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.huawei.edata.api.impl.StatSDK;
import com.sdk.commplatform.ProxyCheckPayService;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.Portal;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import partner.MiguStandIn;
import partner.XwkjStandIn;
import partner.YdmmStandIn;
import portal.PortalStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebviewFullActivityTest {
    private PortalStandIn portal;
    /**
     * One label per callback call, in arrival order, such as "success 1", "error -25" or "end".
     */
    private final List<String> outcomes = new ArrayList<>();
    /**
     * Kept so tests can drive a configuration change and pause, stop and destroy on the most
     * recently opened activity.
     */
    private ActivityController<ProxyActivity> controller;

    private static final String REPORT = "/tpf/i/rptPayResult.action";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        portal = Portal.start();
        RecordDataTableAdapter.delete(context);
        ActiveRecordTableAdapter.delete(context);
        // Results returned by the ydmm, migu and xwkj partner classes; tests change them between
        // pay calls to steer each path.
        YdmmStandIn.result = 2008;
        MiguStandIn.result = 1;
        XwkjStandIn.result = 0;
        // The callback is set through a static method, so it stays in place across activities
        // opened within one test.
        WebviewFullActivity.setNdCommCallback(new OperationCallback() {
            public void operationSuccess(String response, Object data, int code) { outcomes.add("success " + code); }
            public void operationEnd() { outcomes.add("end"); }
            public void operationError(int errCode, boolean netError) { outcomes.add("error " + errCode); }
        });
    }

    /** Opens the page through the proxy as the SDK does. */
    private ProxyActivity open(boolean isPay) {
        Bundle bundle = new Bundle();
        // The URL has no orientation; the activity appends it, giving "&orientation=0" in
        // portrait, as the first test asserts.
        bundle.putString("url", ServerUrl.getPortalONEHttpAddr() + "/tpf/i/index.action?appId=a1");
        // Order o1 is the orderId in every pay report the tests expect.
        bundle.putString("orderid", "o1");
        bundle.putString("projectid", "p1");
        bundle.putString("appid", "a1");
        bundle.putBoolean("ispayrecord", true);
        bundle.putBoolean("isPay", isPay);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra("extra.class", WebviewFullActivity.class.getName())
                .putExtra("extra.bundle", bundle);
        // setup() runs the activity through create, start and resume, so its onCreate and onResume
        // records exist once this returns.
        controller = Robolectric.buildActivity(ProxyActivity.class, intent).setup();
        return controller.get();
    }

    private static ShadowWebView web(ProxyActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.fullwebview));
    }

    private static WebviewFullActivity.WebViewCallbackInterface bridge(ProxyActivity activity) {
        // The bridge is the object the activity registered under this JavaScript name; tests call
        // its methods directly instead of through page script.
        return (WebviewFullActivity.WebViewCallbackInterface) web(activity).getJavascriptInterface("WebViewCallbackInterface");
    }

    /** Runs the main looper until the condition holds (callbacks come back from worker threads). */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Checks after each idle and fails with the description once 100 rounds of 100 ms, about
        // 10 seconds, have passed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("never: " + what);
    }

    /** The pay results reported to the portal, once there are that many. */
    private List<String> reports(int count) throws InterruptedException {
        List<String> reports = new ArrayList<>();
        // The list is rebuilt from all recorded requests each round, since an earlier round may
        // have seen fewer reports.
        await(count + " reports", () -> {
            reports.clear();
            for (PortalStandIn.Request request : portal.requests) {
                if (request.path.equals(REPORT)) {
                    reports.add(request.query);
                }
            }
            return reports.size() >= count;
        });
        // Sorted so the comparison does not depend on which report request arrived first.
        Collections.sort(reports);
        return reports;
    }

    private static List<String> recorded() {
        List<String> names = new ArrayList<>();
        for (RecordModel2 row : RecordDataTableAdapter.query(RuntimeEnvironment.getApplication())) {
            // Each row is labelled as webview name and operation name, e.g. "/tpf/i/index.action
            // WebviewActivity.onCreate".
            names.add(row.webviewName + " " + row.operationName);
        }
        return names;
    }

    @Test
    public void proxyOpensThePageSignedWithOrientationShowsLoadingAndCloses() throws Exception {
        ProxyActivity activity = open(false);
        ShadowWebView web = web(activity);
        String url = ServerUrl.getPortalONEHttpAddr() + "/tpf/i/index.action?appId=a1&orientation=0";
        assertEquals(url, web.getLastLoadedUrl());
        String timestamp = web.getLastAdditionalHttpHeaders().get("timestamp");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("test-app-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Expected header: hex HMAC-SHA256 keyed with "test-app-key" over the path and query,
        // including the added orientation, followed by the timestamp header.
        assertEquals(AES.bytesToHex(mac.doFinal(("/tpf/i/index.action?appId=a1&orientation=0" + timestamp)
                .getBytes(StandardCharsets.UTF_8))), web.getLastAdditionalHttpHeaders().get("security"));
        assertNotNull(web.getJavascriptInterface("WebViewCallbackInterface"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) activity.findViewById(R.id.fullwebview)).getSettings().getMixedContentMode());

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingProgressDialog && loading.isShowing());
        WebView view = (WebView) activity.findViewById(R.id.fullwebview);
        // Progress is reported at 100 twice; the loading dialog is checked only after the looper
        // has run what both calls posted.
        web.getWebChromeClient().onProgressChanged(view, 100);
        web.getWebChromeClient().onProgressChanged(view, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change creates a new WebView, which must load the same URL again, so
        // the web shadow is fetched afresh.
        controller.configurationChange(landscape);
        assertNotSame(view, activity.findViewById(R.id.fullwebview));
        web = web(activity);
        assertEquals(url, web.getLastLoadedUrl());
        // With two history entries, the back button loads javascript: goBack() into the page
        // instead of finishing the activity.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(ServerUrl.getPortalONEHttpAddr() + "/tpf/i/pay.action");
        activity.findViewById(R.id.full_iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: goBack()", web.getLastLoadedUrl());
        ((EditText) activity.findViewById(R.id.fullinput)).setText("1234");
        shadowOf(Looper.getMainLooper()).idle();
        // Typing 1234 into fullinput is passed to the page as doCmdInput('1', '1234') with no
        // further click.
        assertEquals("javascript: doCmdInput('1', '1234')", web.getLastLoadedUrl());

        activity.findViewById(R.id.full_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The rows are read after destroy so that the onDestory record is among them.
        controller.pause().stop().destroy();
        List<String> rows = recorded();
        assertTrue(rows.toString(), rows.contains("/tpf/i/index.action WebviewActivity.onCreate")
                && rows.contains("/tpf/i/index.action WebviewActivity.onResume")
                && rows.contains("/tpf/i/index.action WebviewActivity.onDestory"));

        activity = open(false);
        // In a fresh activity with no pushed history, the back key finishes it, and onKeyDown
        // returns true.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thirdPartyPaysAnswerUnpaidAndTheResultReachesThePageOrTheGame() throws Exception {
        ProxyActivity activity = open(true);
        WebviewFullActivity.WebViewCallbackInterface bridge = bridge(activity);
        // The oriderid value ch9 from this JSON is the order ID later handed back in
        // notifyPayResult.
        bridge.parseExtPaymentData("{\"oriderid\":\"ch9\",\"money\":\"1\"}");
        bridge.payForThirdSDK("ydmm", "code=1");
        shadowOf(Looper.getMainLooper()).idle();
        // With ydmm result 2008, the page is told '001' and a resultCode=001 report is sent; with
        // 1030000 it is told '0', and reports(1) still finds only the 001 report.
        assertEquals("javascript: notifyPayResult('001', 'ch9')", web(activity).getLastLoadedUrl());
        YdmmStandIn.result = 1030000;
        bridge.payForThirdSDK("ydmm", "code=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: notifyPayResult('0', 'ch9')", web(activity).getLastLoadedUrl());
        assertEquals("[resultCode=001&orderId=o1]", reports(1).toString());

        portal.clear();
        activity = open(true);
        YdmmStandIn.result = 2008;
        // This activity gets no parseExtPaymentData call, and its pay results reach the game's
        // callback instead of the page. The first activity added nothing to outcomes, so the three
        // labels below all come from these four calls.
        bridge(activity).payForThirdSDK("ydmm", "code=1");
        bridge(activity).payForThirdSDK("xwkj", "code=2");
        XwkjStandIn.result = -1;
        bridge(activity).payForThirdSDK("xwkj", "code=2");
        bridge(activity).payForThirdSDK("migu", "code=3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success 1, error -25, success 0]", outcomes.toString());
        // Two of these calls send reports, 001 and 801, and the activity finishes.
        assertEquals("[resultCode=001&orderId=o1, resultCode=801&orderId=o1]", reports(2).toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payResultsFromThePageReachTheGameAndTheUnpaidAreReported() throws Exception {
        WebviewFullActivity.WebViewCallbackInterface bridge = bridge(open(true));
        // Each call adds one outcome in order: ("1","0") gives success 0, ("1","10") success
        // -23002, ("3","") only end, and handleUtilsPayResult("1601") success 1.
        bridge.handlePayResult("1", "0");
        bridge.handlePayResult("1", "10");
        bridge.handlePayResult("127", "");
        bridge.handlePayResult("100001", "");
        bridge.handlePayResult("3", "");
        bridge.handlePayResult("5", "");
        bridge.handleUtilsPayResult("1");
        bridge.handleUtilsPayResult("1601");
        bridge.handleUtilsPayResult("907");
        bridge.handleUtilsPayResult("8");
        assertEquals("[success 0, success -23002, success 1, success 901, end, success 5,"
                + " success 0, success 1, success 901, success 8]", outcomes.toString());
        // Eight of the ten calls send a report. The list is compared sorted, so it does not show
        // which call sent which report.
        assertEquals("[resultCode=-1&orderId=o1, resultCode=001&orderId=o1, resultCode=001&orderId=o1,"
                + " resultCode=901&orderId=o1, resultCode=901&orderId=o1, resultCode=999&orderId=o1,"
                + " resultCode=9995&orderId=o1, resultCode=9998&orderId=o1]", reports(8).toString());
    }

    @Test
    public void bridgeReachesStatisticsRecordsPayCheckFacebookAndContacts() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("gamesdk_activity", context);
        // Statistics are opened through the partner facade first so that the bridge's dimension
        // and metric reports reach StatSDK.last.
        PartnerSDKFacadeImpl.getInstance(context).invokeAPI(1, "edata", params, null);
        ProxyActivity activity = open(false);
        WebviewFullActivity.WebViewCallbackInterface bridge = bridge(activity);
        bridge.reportDimensions("{\"dimension2\":\"chn-9\",\"dimension8\":\"a9\"}");
        bridge.reportMetrics("{\"metric3\":\"33\"}");
        // Each key of the dimension and metric JSON objects is set as a partner parameter with its
        // value.
        assertEquals("chn-9 a9 33", StatSDK.last.params.get("dimension2") + " " + StatSDK.last.params.get("dimension8")
                + " " + StatSDK.last.params.get("metric3"));
        DataReportUtils.isEDataOpen = false;

        // Only the usrOprInfo entry is stored; the "other" one is dropped, leaving one row with
        // oprID 20001 and delay 35.
        bridge.recordOprStatics("{\"method\":\"other\",\"oprID\":\"20000\"}");
        bridge.recordOprStatics("{\"method\":\"usrOprInfo\",\"oprID\":\"20001\",\"resultCode\":\"0\",\"delay\":\"35\"}");
        List<OprStaticsModel> oprs = ActiveRecordTableAdapter.query(context);
        assertEquals("1 20001 35", oprs.size() + " " + oprs.get(0).oprID + " " + oprs.get(0).delay);
        // The short keys v and o become the record's webview and operation names, read back as
        // "payPage click".
        bridge.reportWebOperation("{\"v\":\"payPage\",\"o\":\"click\",\"d\":\"12\",\"r\":\"0\"}");
        assertTrue(recorded().contains("payPage click"));

        // checkPayOrder looks up the game order for o7 in Commplatform's pay map; the query
        // interval is set to "0" before the check.
        Commplatform.getInstance().getPayMap().put("o7", "gs7");
        SDKSharePreference.setQueryInterval(context, "0");
        bridge.checkPayOrder("o7");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ProxyCheckPayService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so it is built and started here by hand. The
        // check ends by removing o7 from the pay map.
        Robolectric.buildService(ProxyCheckPayService.class, started).create().startCommand(0, 1);
        await("order checked and paid", () -> !Commplatform.getInstance().getPayMap().containsKey("o7"));
        // The check request carries both the SDK order o7 and the game order gs7.
        assertTrue(portal.last("/tpf/i/checkPaySuccess.action").query.contains("transactionSN=o7&gsOrderId=gs7"));

        // The bridge sends a loginEx request with accountType=3, stores the session ID from the
        // reply and reports the result to the page through updateFacebookResult.
        bridge.loginWithFacebook("fb1", "fbtok");
        await("facebook result on the page", () -> "javascript: updateFacebookResult('0')".equals(web(activity).getLastLoadedUrl()));
        assertEquals("accountType=3&thirdId=fb1&accessToken=fbtok", portal.last("/tpf/i/loginEx.action").query);
        assertEquals("sess-third", SDKSharePreference.getSessionID(context));

        bridge.contacts();
        // contacts() starts an activity for result with request code 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        bridge.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
