package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.PkgModel;

import java.util.Vector;

/**
 * The result of getPkgList; errors come as IRequestCallBack's.
 */
public interface GetPkgListCallback extends IRequestCallBack {
    void onGetPkgListSuccess(Vector<PkgModel> pkgs);
}
