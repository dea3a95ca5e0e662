package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of subscribePkg (premium package); errors come as IRequestCallBack's.
 */
public interface SubscribePkgCallback extends IRequestCallBack {
    void onSubscribePkgSuccess(String expireTime);
}
