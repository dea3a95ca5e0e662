package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.PkgModel;

/**
 * The result of getPkgInfo; errors come as IRequestCallBack's.
 */
public interface GetPkgInfoCallback extends IRequestCallBack {
    void onGetPkgInfoSuccess(PkgModel pkg);
}
