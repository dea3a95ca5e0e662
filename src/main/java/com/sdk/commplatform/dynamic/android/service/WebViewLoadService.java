/*
 * Shows a floating, non-focusable WebView as an overlay window and loads a portal page into it
 * with signed request headers. onStartCommand inflates the layout and sets up the window
 * parameters. While isRunning is false, it posts a task to the main looper that builds a fresh
 * WebView, attaches it as the window, configures it, sets its clients and loads the page.
 * refreshView moves the window and removeView detaches it. Both use the containerView and
 * windowManager fields set by onStartCommand, so they must not be called before it. isViewAttached
 * keeps add, update and remove in step with the window manager.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.FastWebView;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.HashMap;
import java.util.Map;

public class WebViewLoadService extends BaseService
{

    private static final String TAG = "WebViewLoadService";

    /**
     * Window parameters built anew on every start command; refreshView changes their x and y
     * before each update.
     */
    WindowManager.LayoutParams layoutParams;

    private View containerView;

    /**
     * Cached top of the visible display frame. It is measured only while the value is 0, so a
     * frame whose top really is 0 gets measured again on every move.
     */
    private int statusBarOffset;

    /**
     * Tracks whether containerView is in the window manager, so the code knows whether to call
     * addView, updateViewLayout or removeView.
     */
    private boolean isViewAttached = false;

    private WindowManager windowManager;

    /**
     * Gates the posting of the load task in onStartCommand; onDestroy sets it back to false.
     */
    boolean isRunning = false;

    /**
     * Static, so it is shared by all instances of this service and holds the most recently created
     * view.
     */
    static FastWebView webView;

    /**
     * Applies fit-to-screen viewport, zoom by screen density, JavaScript, default caching and
     * UTF-8 text to the given view; a null view is ignored.
     */
    final void configureSettings(FastWebView webView) {

        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        int screenDensity = that.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

        // Only the low, medium and high densities have their own case; any other value, such as
        // 320 dpi, keeps the MEDIUM zoom set above.
        switch (screenDensity)
        {
        default:
            Logger.d(TAG, "screenDensity, default case");
            break;

        case DisplayMetrics.DENSITY_LOW:
            zoomDensity = WebSettings.ZoomDensity.CLOSE;
            break;

        case DisplayMetrics.DENSITY_MEDIUM:
            zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            break;

        case DisplayMetrics.DENSITY_HIGH:
            zoomDensity = WebSettings.ZoomDensity.FAR;
            break;
        }
        settings.setDefaultZoom(zoomDensity);
        settings.setJavaScriptEnabled(true);

        // Render priority is set only up to API 17.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // On API 21 and later, HTTP content inside HTTPS pages is blocked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setNeedInitialFocus(false);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Calling addView for a view that is already attached makes the window manager throw, and
     * updateViewLayout needs an attached view. The flag picks the right call, so this method is
     * usable both for the first show and for every later move.
     */
    final void addOrUpdateView() {

        Logger.d(TAG, "refresh");
        if (isViewAttached) {
            windowManager.updateViewLayout(containerView, layoutParams);
        } else {
            windowManager.addView(containerView, layoutParams);
            isViewAttached = true;
        }
    }

    /**
     * The page client keeps navigation inside the view, stops on SSL errors and makes the view
     * visible when a page finishes. The chrome client is set on the static webView field; the
     * loader passes that same object in as the argument.
     */
    final void setWebClients(FastWebView aWebView) {
        if (aWebView == null) {
            return;
        }
        aWebView.setWebViewClient(new WebViewClient() {
            // override WebViewClient.shouldOverrideUrlLoading() method to make
            // all loading urls happen locally rather than open default
            // webbrowser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                SafeLog.printSafeLog(TAG, "url = " + url + " is load", FilterMode.STRING);
                // Returning false lets this WebView load the new URL itself rather than hand it to
                // another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                Logger.d(TAG, "url === " + view.getUrl() + " webview has onReceivedSslError ");
                // Cancelling the handler stops the load, so a page with a certificate error is
                // never shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                view.setVisibility(View.VISIBLE);
                SafeLog.printSafeLog(TAG, "onPageFinished, url = " + url, FilterMode.STRING);
            }

            @Override

            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
            }

        });

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }

    /**
     * Builds the page URL from the portal address. When the stored pay mode is 1 and a provider ID
     * is stored, it uses the load page. Otherwise it uses the resource action with the current
     * orientation as a query value. Both forms contain "/tpf/", which getHttpHead relies on.
     */
    private String getUrl()
    {
        Logger.d(TAG, "getUrl begin");
        StringBuffer urlBuffer = new StringBuffer();

        String providerId = SDKSharePreference.getProvideId(dynamicContext);
        String loadPageurl = "";

        if (SDKSharePreference.getPayMode(dynamicContext) == 1
                && !StringUtil.isEmpty(providerId))
        {
            loadPageurl = ServerUrl.getPortalONEHttpAddr()
                    + "/tpf/loadPage.html";
            SafeLog.printSafeLog(TAG, "payMode = 1" + " providerId = "
                    + providerId + " loadPageurl = " + loadPageurl, FilterMode.STRING);
        }
        else
        {
            urlBuffer.append(ServerUrl.getPortalONEHttpAddr());
            urlBuffer.append("/tpf/i/loadresource.action?");
            int orientation = that.getResources().getConfiguration().orientation;
            Logger.d(TAG, "orientation = " + orientation);
            // Configuration orientation is 1 for portrait, 2 for landscape and 0 for undefined.
            // Portrait gives "…/tpf/i/loadresource.action?orientation=1"; landscape matches
            // neither branch, so the URL ends with a bare "?".
            if (orientation == 0) {
                urlBuffer.append("orientation=0");
            } else if (orientation == 1) {
                urlBuffer.append("orientation=1");
            }

            loadPageurl = urlBuffer.toString();
        }

        return loadPageurl;
    }

    final void loadPage(FastWebView aWebView) {

        if (aWebView != null) {

            String url = getUrl();
            SafeLog.printSafeLog(TAG, "loadUrl url = " + url, FilterMode.STRING);
            aWebView.loadUrl(url, getHttpHead(url));
        }
    }

    public static Map<String, String> getHttpHead(String url) {

        Map<String, String> httpTempHeadMap = new HashMap<String, String>();
        int position = url.indexOf("/tpf/");
        String tempurl = url.substring(position);
        SafeLog.printSafeLog(TAG, "getHttpHead tempurl = " + tempurl, FilterMode.STRING);
        httpTempHeadMap.put("Langue", HttpHeadConfig.getLangue());
        httpTempHeadMap.put("deviceID", HttpHeadConfig.getDeviceID());
        // One timestamp reading feeds both the security value and the timestamp header, so the two
        // always match.
        String time = HttpHeadConfig.getUTCTimestamp();
        String security = HttpHeadConfig.getSecurity(tempurl, time);
        httpTempHeadMap.put("security", security);
        httpTempHeadMap.put("timestamp", time);
        httpTempHeadMap.put("userType", HttpHeadConfig.getUserType());
        httpTempHeadMap.put("x-hw-ua", HttpHeadConfig.getX_hw_ua());
        httpTempHeadMap.put("x-hw-user-id", HttpHeadConfig.getX_hw_user_id());
        httpTempHeadMap.put("x-hw-dev-identifier", HttpHeadConfig.getX_hw_dev_identifier());
        httpTempHeadMap.put("x-hw-project", HttpHeadConfig.getX_hw_project());
        httpTempHeadMap.put("x-hw-subproject", HttpHeadConfig.getX_hw_subproject());
        httpTempHeadMap.put("x-hw-resolution", HttpHeadConfig.getX_hw_resolution());
        httpTempHeadMap.put("Accept-Encoding", "gzip");
        httpTempHeadMap.put("x-hw-chnl", HttpHeadConfig.getChannel());
        httpTempHeadMap.put("x-hw-density", String.valueOf(HttpHeadConfig.getX_hw_density()));
        httpTempHeadMap.put("x-hw-protocol-version", HttpHeadConfig.getX_hw_protocol_version());
        httpTempHeadMap.put("x-hw-trace", HttpHeadConfig.getX_hw_trace());
        httpTempHeadMap.put("x-hw-mnc-mcc", HttpHeadConfig.getX_hw_mnc_mcc());
        httpTempHeadMap.put("x-hw-country", HttpHeadConfig.getX_hw_country());
        httpTempHeadMap.put("x-authToken", HttpHeadConfig.getX_authToken());
        httpTempHeadMap.put("x-hw-appId", HttpHeadConfig.getX_hw_appId());

        return httpTempHeadMap;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        // Detaches the window first, then clears isRunning so that a later start posts the load
        // task again.
        removeView();
        isRunning = false;
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.d(TAG, "isRun = " + isRunning);


        // The view is re-inflated and the window manager fetched on every start command, even
        // while isRunning is true; the view of an earlier start leaves the window first.
        removeView();
        // Inflates with dynamicContext, so setDynamicContext must have been called before the
        // first start command.
        containerView = LayoutInflater.from(dynamicContext).inflate(R.layout.webviewloadservice, null);
        windowManager = (WindowManager)that.getSystemService(Context.WINDOW_SERVICE);
        // A wrap-content, translucent overlay window that does not take key focus, so input still
        // goes to the app below it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // refreshView's x and y are screen positions, so they count from the top left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        webView = containerView.findViewById(R.id.mwebview);

        // Setup is skipped while isRunning is true; in that case the freshly inflated view is
        // never attached.
        if (!isRunning) {
            // These policies apply to the thread handling this start command: all thread checks
            // are permitted, and VM violations only go to the drop box.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDropBox().build());

            final Runnable loadPageTask = new Runnable() {

                @Override
                public void run() {

                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            // Replaces the WebView found in the layout, which is the layout's
                            // root, with a new one built from the application context.
                            webView = new FastWebView(that.getApplicationContext(), null, android.R.attr.webViewStyle);
                        } else {
                            webView = new FastWebView(that.getApplicationContext());
                        }

                        webView.setBackgroundColor(Color.TRANSPARENT);

                        // Software layer on API 11 and later.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                        webView.setVerticalScrollBarEnabled(false);
                        webView.setHorizontalScrollBarEnabled(false);
                        containerView = webView;

                        // The view is attached as the window before it is configured. Clients are
                        // set before loadPage, so the first load already has its URL, SSL and
                        // page-finished handling in place.
                        addOrUpdateView();
                        configureSettings(webView);
                        setWebClients(webView);
                        loadPage(webView);

                    } catch (Exception e) {
                        Logger.w(TAG, e.toString());
                    }
                }
            };

            // A WebView is made and its window added only on a thread with a Looper: the main one.
            new Handler(Looper.getMainLooper()).post(loadPageTask);

        }

        // If the system kills this service, it is not recreated unless new start intents are
        // pending.
        return Service.START_NOT_STICKY;

    }

    /**
     * Moves the floating view to the given screen position, offset by the
     * top of the visible display frame.
     */
    public void refreshView(int x, int y) {
        // Example: the frame top measures 72, and refreshView(100, 300) puts the window at x 100,
        // y 228. Requires containerView and layoutParams from onStartCommand.
        if (statusBarOffset == 0) {
            View rootView = containerView.getRootView();
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            statusBarOffset = rect.top;
        }
        layoutParams.x = x;
        layoutParams.y = y - statusBarOffset;
        addOrUpdateView();
    }

    /**
     * Does nothing when nothing is attached. Clearing the flag makes the next addOrUpdateView add
     * the view again rather than update it.
     */
    public void removeView() {
        if (isViewAttached) {
            windowManager.removeView(containerView);
            isViewAttached = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    /**
     * Stores the context used for layout inflation and for the pay mode and provider ID lookups in
     * getUrl.
     */
    @Override
    public void setDynamicContext(Context dynamicContext)
    {
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;

    }

    /**
     * The proxy service becomes "that", which supplies resources, the window manager and the
     * application context for the new WebView.
     */
    @Override
    public void setService(Service proxyService, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + proxyService+", dexPath= "+dexPath);
        this.mProxyService = proxyService;
        this.that = proxyService;
        this.mDexPath = dexPath;
    }
}
