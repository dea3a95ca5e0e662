package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetail;

import java.util.Vector;

/**
 * The result of querySkuDetail; errors come as IRequestCallBack's.
 */
public interface QuerySkuDetailCallback extends IRequestCallBack {
    void onQuerySkuDetailSuccess(Vector<SkuDetail> skus);
}
