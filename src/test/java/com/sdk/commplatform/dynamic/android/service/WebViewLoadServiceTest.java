/*
 * Starts WebViewLoadService the way the SDK does, through ProxyService with the service's class
 * name in "extra.class". It then checks the page preloaded into the service's static webView: the
 * URL chosen from pay mode, provider ID and orientation, the signed headers, the WebView settings,
 * and the window added to the window manager. refreshView moves that window, removeView takes it
 * away, and destroying the proxy removes it as well.
 */
package com.sdk.commplatform.dynamic.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.Portal;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewLoadServiceTest {
    /**
     * The address the portal from Portal.start() answers on; every expected URL is built from it.
     */
    private static final String PORTAL = "http://127.0.0.1:18321";
    private Context context;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Starts the proxy with the Intent that InitSuccessTask builds and runs what it posts. */
    private ServiceController<ProxyService> start() {
        Intent intent = new Intent();
        intent.setClass(context, ProxyService.class);
        // ProxyService creates the service named here and keeps it in its private remote field,
        // which the first test reads by reflection.
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.service.WebViewLoadService");
        ServiceController<ProxyService> proxy = Robolectric.buildService(ProxyService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return proxy;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void preloadsThePortalPageInItsOwnWindow() throws Exception {
        // Pay mode 0 selects the loadresource.action page, and portrait adds orientation=1 to its
        // query.
        SDKSharePreference.setPayMode(context, 0);
        ServiceController<ProxyService> proxy = start();

        ShadowWebView page = shadowOf(WebViewLoadService.webView);
        assertEquals(PORTAL + "/tpf/i/loadresource.action?orientation=1", page.getLastLoadedUrl());
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        // The signature covers the path and query without the host, plus the timestamp header sent
        // with the same load.
        assertEquals(HttpHeadConfig.getSecurity("/tpf/i/loadresource.action?orientation=1", headers.get("timestamp")),
                headers.get("security"));
        assertEquals("gzip", headers.get("Accept-Encoding"));
        assertTrue(WebViewLoadService.webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, WebViewLoadService.webView.getSettings().getMixedContentMode());
        assertNotNull(page.getWebViewClient());
        assertNotNull(page.getWebChromeClient());

        assertEquals(1, windows().size());
        View window = windows().get(0);
        // The window added to the window manager is the WebView itself.
        assertSame(WebViewLoadService.webView, window);
        Field remote = ProxyService.class.getDeclaredField("remote");
        remote.setAccessible(true);
        WebViewLoadService service = (WebViewLoadService) remote.get(proxy.get());
        service.refreshView(10, 300);
        Rect frame = new Rect();
        window.getWindowVisibleDisplayFrame(frame);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(10, params.x);
        // refreshView uses x as given but subtracts the visible frame's top from y, e.g. 300 with
        // a top of 24 gives 276.
        assertEquals(300 - frame.top, params.y);

        service.removeView();
        assertEquals(0, windows().size());
        // After removeView, refreshView adds the window back, and destroying the proxy removes it
        // again.
        service.refreshView(0, 0);
        assertEquals(1, windows().size());
        proxy.destroy();
        assertEquals(0, windows().size());
    }

    @Test
    public void staticPageOnlyInPayModeOneWithAProvider() {
        SDKSharePreference.setPayMode(context, 1);
        // Pay mode 1 with a non-empty provider ID loads the static loadPage.html; with an empty ID
        // it falls back to loadresource.action.
        SDKSharePreference.setProvideId(context, "100083");
        start();
        assertEquals(PORTAL + "/tpf/loadPage.html", shadowOf(WebViewLoadService.webView).getLastLoadedUrl());

        SDKSharePreference.setProvideId(context, "");
        start();
        assertEquals(PORTAL + "/tpf/i/loadresource.action?orientation=1",
                shadowOf(WebViewLoadService.webView).getLastLoadedUrl());
    }

    @Test
    public void landscapeAddsNoOrientation() {
        SDKSharePreference.setPayMode(context, 0);
        RuntimeEnvironment.setQualifiers("land");
        start();
        // In landscape no orientation parameter is added, but the "?" stays.
        assertEquals(PORTAL + "/tpf/i/loadresource.action?", shadowOf(WebViewLoadService.webView).getLastLoadedUrl());
    }
}
