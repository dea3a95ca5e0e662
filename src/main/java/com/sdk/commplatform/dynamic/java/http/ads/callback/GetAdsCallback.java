package com.sdk.commplatform.dynamic.java.http.ads.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;

import java.util.Vector;

/**
 * The result of getAds; errors come as IRequestCallBack's.
 */
public interface GetAdsCallback extends IRequestCallBack {
    /**
     * ads is never null; it is empty when the reply holds no ad.
     */
    void onGetAdsSuccess(Vector<AD> ads);
}
