package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;

/**
 * A dynamic service run by a proxy service of the static shell: the proxy is `that`, and the
 * context whose resources hold the SDK's views is `dynamicContext`.
 */
public abstract class BaseService extends Service {
    protected Service that;
    protected Service mProxyService;
    protected String mDexPath;
    protected Context dynamicContext;

    public abstract void setDynamicContext(Context dynamicContext);

    public abstract void setService(Service proxyService, String dexPath);
}
