package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.utils.Map;

/**
 * The same hand-on task, for the sendRequest that takes its own connect timeout.
 */
class AbstractHttpAdapter$2 extends AbstractHttpAdapter$1 {
    AbstractHttpAdapter$2(AbstractHttpAdapter adapter, Object requestTag, String path, Map reqParamMap,
            IRequestCallBack callBack) {
        super(adapter, requestTag, path, reqParamMap, callBack);
    }
}
