package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;

/**
 * The result of init; errors come as IRequestCallBack's.
 */
public interface InitCallback extends IRequestCallBack {
    /**
     * Reached only on success; InitResultModel carries the settings from the init reply.
     */
    void onInitSuccess(InitResultModel result);
}
