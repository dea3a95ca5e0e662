package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sdk.commplatform.dynamic.android.service.WebViewLoadService;

import java.util.Map;

/**
 * A dynamic page run by the static shell's ProxyActivity: the proxy is `that`, and the context
 * whose resources hold the SDK's views is `dynamicContext`. Inside a proxy, the window calls go to
 * the proxy and this never-attached Activity's own lifecycle is skipped.
 */
public abstract class BaseWebViewActivity extends Activity {
    /**
     * Starts as this activity; window calls go through it only when mProxyActivity is set.
     */
    protected Activity that = this;
    protected Activity mProxyActivity;
    protected String mDexPath;
    protected Context dynamicContext;
    protected String mUrl;
    protected int mOrientation;

    public abstract void setProxy(Activity proxyActivity, String dexPath);

    public abstract void setDynamicContext(Context dynamicContext);

    /** The current orientation (Configuration.ORIENTATION_*), kept as mOrientation. */
    protected int getOrientation() {
        // Reads `that`'s resources, so inside a proxy this is the proxy's configuration.
        mOrientation = that.getResources().getConfiguration().orientation;
        return mOrientation;
    }

    /** The portal's signed request headers for the page's URL (the same map WebViewLoadService sends). */
    protected Map<String, String> getHttpHead(String url) {
        return WebViewLoadService.getHttpHead(url);
    }

    private boolean inProxy() {
        // Proxy mode depends on mProxyActivity alone, so setProxy must set it; setting only `that`
        // still sends calls to super.
        return mProxyActivity != null;
    }

    @Override
    public void setContentView(View view) {
        if (inProxy()) {
            that.setContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return inProxy() ? that.<T>findViewById(id) : super.<T>findViewById(id);
    }

    @Override
    public void finish() {
        if (inProxy()) {
            that.finish();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Outside a proxy this is an ordinary activity and super must run, or the framework throws
        // SuperNotCalledException.
        if (!inProxy()) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        if (!inProxy()) {
            super.onStart();
        }
    }

    @Override
    protected void onRestart() {
        if (!inProxy()) {
            super.onRestart();
        }
    }

    @Override
    protected void onResume() {
        if (!inProxy()) {
            super.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (!inProxy()) {
            super.onPause();
        }
    }

    @Override
    protected void onStop() {
        if (!inProxy()) {
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (!inProxy()) {
            super.onDestroy();
        }
    }
}
