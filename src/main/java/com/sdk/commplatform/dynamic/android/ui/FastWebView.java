package com.sdk.commplatform.dynamic.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The SDK's WebView: the one WebViewLoadService preloads pages in, and the one its layout holds.
 */
public class FastWebView extends WebView {
    public FastWebView(Context context) {
        super(context);
    }

    /** The form that inflating a layout calls. */
    public FastWebView(Context context, AttributeSet attrs) {
        // Must stay public with exactly this signature, as LayoutInflater finds it by reflection;
        // otherwise inflation throws InflateException.
        super(context, attrs);
    }

    public FastWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
