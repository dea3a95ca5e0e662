package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.PkgModel;

import java.util.Vector;

/**
 * The result of querySubscription: the packages subscribed; errors come as IRequestCallBack's.
 */
public interface QuerySubscriptionCallback extends IRequestCallBack {
    void onQuerySubscriptionSuccess(Vector<PkgModel> pkgs);
}
