package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.utils.Map;

import org.tantalum.Task;

/**
 * The task that sendRequest chains after the HTTP getter: it hands the getter's result to the
 * adapter.
 */
class AbstractHttpAdapter$1 extends Task {
    private final AbstractHttpAdapter adapter;
    private final Object requestTag;
    private final String path;
    private final Map reqParamMap;
    private final IRequestCallBack callBack;

    AbstractHttpAdapter$1(AbstractHttpAdapter adapter, Object requestTag, String path, Map reqParamMap,
            IRequestCallBack callBack) {
        this.adapter = adapter;
        this.requestTag = requestTag;
        this.path = path;
        this.reqParamMap = reqParamMap;
        this.callBack = callBack;
    }

    @Override
    protected Object exec(Object in) {
        adapter.handleHttpGetterOut(requestTag, path, reqParamMap, in, callBack);
        return in;
    }
}
